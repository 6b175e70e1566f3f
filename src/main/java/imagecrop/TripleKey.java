/*
 * Value key of three ints whose equals and hashCode let it serve as a map or set key.
 */
package imagecrop;

public final class TripleKey {
    
    public final int first;
    public final int second;
    public final int third;

    public TripleKey(int first, int second, int third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        
        // Exact class comparison is used rather than instanceof, so only another TripleKey can be
        // equal and null never is.
        if (other != null && TripleKey.class == other.getClass()) {
            TripleKey key = (TripleKey) other;
            
            if (this.first != key.first) {
                return false;
            }
            
            if (this.second != key.second) {
                return false;
            }
            
            return this.third == key.third;
        }
        
        return false;
    }

    @Override
    public final int hashCode() {
        // Standard 31-multiplier hash: for (1, 2, 3) it gives 31 * (31 * 1 + 2) + 3 = 1026, and
        // overflow simply wraps.
        int result = this.first;
        result = 31 * result + this.second;
        result = 31 * result + this.third;
        return result;
    }
}
