/*
 * Caches strings in a fixed array of 4096 slots indexed by hash & 4095, holding one string per
 * slot, so repeated names read from input reuse one interned instance. On a collision the new text
 * comes back as a separate string, and the slot keeps its old entry unless addSymbol is called
 * with replace set. The constructor pre-seeds two names.
 */
package app.json.parser;

import com.google.android.play.core.assetpacks.d1_2;
import com.google.android.play.core.assetpacks.e1_2;

public final class SymbolTable implements d1_2 {

    /**
     * Works as a mask because 4096 is a power of two: hash & 4095 always lands in 0..4095, even
     * for a negative hash.
     */
    public final        int    hashMask;
    /**
     * Declared as Object but built as a String[] of 4096 slots.
     */
    public final        Object symbols;

    public SymbolTable() {
    	// not usable; only the sized constructor builds a table
    	throw new NullPointerException();
    }

    public SymbolTable(int tableSize) {
        // tableSize is not used; every table gets the same size.
        this.hashMask = 4095;

        this.symbols = new String[4096];

        // Pre-seeds $ref and the default type key, so lookups of these names return the interned
        // instances.
        this.addSymbol("$ref", 0, 4, 1185263, false);
        this.addSymbol(com.alibaba.fastjson.JSON.DEFAULT_TYPE_KEY, 0, com.alibaba.fastjson.JSON.DEFAULT_TYPE_KEY.length(),
                com.alibaba.fastjson.JSON.DEFAULT_TYPE_KEY.hashCode(), false);

    }

    public final String findOrAddSymbol(int offset, int len, char[] buf, int hash) {
        final int bucket = hash & hashMask;
        Object buckets = this.symbols;
        String sym = ((String[])buckets)[bucket];
        if (sym != null) {

        	// A hit needs the caller's hash to equal the stored string's hashCode, plus the same
        	// length and chars; a hash of 4097, for example, probes slot 1.
        	boolean eq = (hash == sym.hashCode())
           		&& len == sym.length();
        	if (eq) {
      			for (int i = 0; i < len; i++) {
  	        		if (buf[offset + i] != sym.charAt(i)) {
  	        			eq = false;
  	        			break;
  	        		}
      			}
        	}

        	if (eq) {
        		return sym;
        	}
            // A different string in the slot stays there; the new text is returned uninterned and
            // is not stored.
            return new String(buf, offset, len);
        }
        // An empty slot receives the interned text, so later lookups of the same chars return this
        // instance.
        sym = new String(buf, offset, len).intern();

        ((String[]) buckets)[bucket] = sym;

        return sym;
    }

    public final String addSymbol(String buffer, int offset, int len, int hash, boolean replace) {
        final int bucket = hash & hashMask;
        String sym;

        String[] symbols = (String[]) this.symbols;

        sym = symbols[bucket];
        if (sym != null) {
            if (hash == sym.hashCode()
                    && len == sym.length()
                    && buffer.startsWith(sym, offset)) {
                return sym;
            }

            char[] chars = new char[len];
            buffer.getChars(offset, offset + len, chars, 0);
            sym = new String(chars);

            // Only with replace set does the colliding string take over the slot.
            if (replace) {
                symbols[bucket] = sym;
            }

            return sym;
        }

        // When len is not the whole string, the slice is copied out first so only those chars are
        // interned.
        if (len != buffer.length()) {
            char[] chars = new char[len];
            buffer.getChars(offset, offset + len, chars, 0);
            buffer = new String(chars);
        }

        sym = buffer.intern();

        symbols[bucket] = sym;

        return sym;
    }

    @Override
    public final Object a() {
        ((e1_2) symbols).c(this.hashMask).c.c = 5;
        return null;
    }
}
