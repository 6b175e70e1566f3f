package config;

/**
 * What a Launcher opens.
 */
public final class LaunchConfig {

    public static final class Options {
        // An app uri such as "mbfreetv://navigate?type=page&page=fennetia".
        public final String target;

        public Options(String target) {
            this.target = target;
        }
    }
}
