/*
 * Holds the nine about values as unchanging strings. InfoTask builds it from the server JSON,
 * AppSettings saves it and reads it back, and screens share it through AdConfig.aboutInfo. Both
 * InfoTask and AppSettings pass values in constructor order, so a new field must be added at the
 * same place in each.
 */
package app.core.model;

/**
 * The app's about info as the server gives it; AboutActivity shows it.
 */
public class AboutInfo {

    private String appName;
    private String logoUrl;
    private String logoColor;
    private String appVersion;
    private String companyName;
    private String email;
    private String siteUrl;
    private String privacy;
    private String developerPolicy;

    /**
     * Every argument is stored exactly as given, including null; nothing is checked or trimmed.
     */
    public AboutInfo(String appName, String logoUrl, String logoColor, String appVersion, String companyName,
                     String email, String siteUrl, String privacy, String developerPolicy) {
        this.appName = appName;
        this.logoUrl = logoUrl;
        this.logoColor = logoColor;
        this.appVersion = appVersion;
        this.companyName = companyName;
        this.email = email;
        this.siteUrl = siteUrl;
        this.privacy = privacy;
        this.developerPolicy = developerPolicy;
    }

    public String getAppName() {
        return appName;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getLogoColor() {
        return logoColor;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getEmail() {
        return email;
    }

    public String getSiteUrl() {
        return siteUrl;
    }

    public String getPrivacy() {
        return privacy;
    }

    public String getDeveloperPolicy() {
        return developerPolicy;
    }
}
