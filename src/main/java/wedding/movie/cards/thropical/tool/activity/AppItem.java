/*
 * An immutable holder for one entry's name, icon address and link. FirstMainActivity builds one
 * for each index of three parallel string arrays and passes the list to its adapter.
 */
package wedding.movie.cards.thropical.tool.activity;

/**
 * One row of the "more apps" list.
 */
public class AppItem {
    private final String appName;
    private final String iconUrl;
    private final String appUrl;

    public AppItem(String appName, String iconUrl, String appUrl) {
        this.appName = appName;
        this.iconUrl = iconUrl;
        this.appUrl = appUrl;
    }

    public String getAppName() {
        return this.appName;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    public String getAppUrl() {
        return this.appUrl;
    }
}
