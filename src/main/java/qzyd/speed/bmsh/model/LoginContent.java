package qzyd.speed.bmsh.model;

/**
 * The login request: the token the one-tap login SDK handed out.
 */
public class LoginContent {

    private String token;

    public LoginContent(String token) {
        this.token = token;
    }
}
