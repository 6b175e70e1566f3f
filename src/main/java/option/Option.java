package option;

import java.io.Serializable;

import factory.OptionFactory;

public abstract class Option {
    /**
     * Shared instance that delegates to {@link #DEFAULT}.
     */
    public static final Empty EMPTY = new Empty(0);

    public static final Option DEFAULT = OptionFactory.INSTANCE.build();

    abstract public int size();

    /**
     * Delegates to {@link Option#DEFAULT} and serializes as a single shared instance.
     */
    public static final class Empty extends Option implements Serializable {

        /**
         * The argument is not used; every instance behaves the same.
         */
        public Empty(int ignored) {
        }

        @Override
        public final int size() {
            // DEFAULT is read on each call, not in the constructor, because EMPTY is created
            // before DEFAULT is assigned during class initialization.
            return Option.DEFAULT.size();
        }

        /**
         * Replaces this instance with a serializable placeholder.
         */
        private final Object writeReplace() {
            return SerializedEmpty.INSTANCE;
        }

        /**
         * Placeholder that resolves back to {@link Option#EMPTY} on deserialization.
         */
        public static final class SerializedEmpty implements Serializable {
            public static final SerializedEmpty INSTANCE = new SerializedEmpty();
            private static final long serialVersionUID = 0L;

            /**
             * A deserialized value always comes back as the shared EMPTY instance.
             */
            private final Object readResolve() {
                return Option.EMPTY;
            }
        }
    }
}
