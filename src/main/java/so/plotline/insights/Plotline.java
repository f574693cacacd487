package so.plotline.insights;

/**
 * Single instance holding the base endpoint that the caller sets for network calls
 */
public class Plotline {
    private static Plotline instance;
    private String endpoint;

    // Made on the first call
    public static synchronized Plotline getInstance() {
        if (instance == null) {
            instance = new Plotline();
        }
        return instance;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }
}
