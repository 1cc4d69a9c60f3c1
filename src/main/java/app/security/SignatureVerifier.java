/*
 * Stops the app unless it runs as a non-debuggable build signed with one of a fixed set of
 * certificates. Loading the class throws when a debugger is attached. verifySignature kills the
 * process if the app is debuggable. It then hashes the first signing certificate and kills the
 * process again when that hash is not in the list; a null context skips both checks.
 */
package app.security;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Debug;
import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

public final class SignatureVerifier {
    
    public static final ArrayList<String> allowedSignatures = new ArrayList<>(10);
    
    static {
        allowedSignatures.add("eNKBXU2Mb8D89sxLHKEbThXrz/8=");
        allowedSignatures.add("CLPtLXy6JBLxX7PJN5DjX5v/Pso=");
        allowedSignatures.add("A4RgKS4lGIlYgirtEr57toC+bQ8=");
        allowedSignatures.add("xPULaKiIdz5hQ8cRLSGGQSX0CoU=");
        allowedSignatures.add("ayX1Af40SyUNjdPTs7j2Z4B2Fn4=");
        
        // Throwing from the static initializer makes this class fail to load while a debugger is
        // connected.
        if (Debug.isDebuggerConnected()) {
            throw new RuntimeException();
        }
    }
    
    public static void verifySignature(Context context) {
        if (context != null) {
            int flags = context.getApplicationContext().getApplicationInfo().flags;
            if ((flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
        }
        
        String currentSignature = null;
        if (context != null) {
            try {
                PackageInfo info = context.getApplicationContext().getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
                // The "SHA" algorithm gives SHA-1. The digest is Base64 encoded with default
                // flags, and trim removes the trailing newline those flags add, which would
                // otherwise break the list comparison.
                MessageDigest crypt = MessageDigest.getInstance("SHA");
                crypt.update(info.signatures[0].toByteArray());
                currentSignature = Base64.encodeToString(crypt.digest(), 0).trim();
                
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
            
            // If the package lookup or the hash fails, currentSignature stays null, so this check
            // kills the process as well.
            if (!allowedSignatures.contains(currentSignature)) {
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
        }
    }
    
}
