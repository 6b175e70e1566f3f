/*
 * Contract for a cache identity: an implementation writes its identity into a MessageDigest and
 * declares equals and hashCode. CHARSET is the UTF-8 charset Options uses for key bytes.
 */
package app.image.options;

import androidx.annotation.NonNull;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * An interface for uniquely identifying an object.
 */
public interface Key {

    void updateDigest(@NonNull MessageDigest messageDigest);

    @Override
    boolean equals(Object o);

    @Override
    int hashCode();

    Charset CHARSET = Charset.forName("UTF-8");
}
