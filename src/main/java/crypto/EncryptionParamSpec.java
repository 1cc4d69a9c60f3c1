/*
 * Immutable AlgorithmParameterSpec pairing a KeyParam with a CurveParam. Two specs are equal when
 * both parts are equal, and the hash XORs both parts' hashes so equal specs hash alike.
 */
package crypto;

import crypto.params.CurveParam;
import crypto.params.KeyParam;

import java.security.spec.AlgorithmParameterSpec;

import lombok.AllArgsConstructor;

@AllArgsConstructor
public final class EncryptionParamSpec implements AlgorithmParameterSpec {

    public final KeyParam keyParam;
    public final CurveParam curveParam;

    @Override
    public boolean equals(Object obj) {
        // The instanceof test also returns false for null.
        if (!(obj instanceof EncryptionParamSpec)) {
            return false;
        }
        EncryptionParamSpec other = (EncryptionParamSpec) obj;
        return keyParam.equals(other.keyParam) && curveParam.equals(other.curveParam);
    }

    @Override
    public int hashCode() {
        return curveParam.hashCode() ^ keyParam.hashCode();
    }
}
