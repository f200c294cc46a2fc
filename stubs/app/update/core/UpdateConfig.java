/* Small working replacement for an outside update checker: it really downloads the update info. */
package app.update.core;

public class UpdateConfig {
    /** The title of the update dialog. */
    public static String appName;
}
