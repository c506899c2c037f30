package unnamed;

/**
 * Where the video status server is. A request goes to baseUrl + R.string.sd + the list's path.
 * baseUrl points at this machine, where the stub server in stubs/server listens by default.
 */
public class ApiConfig {
    /**
     * Not final: AppTest rewrites it with the stub server's chosen port.
     */
    public static String baseUrl = "http://localhost:8080/";
    public static String latestUrl = "latest";
    public static String popularUrl = "popular";
}
