package demo.myapp.brokenquotes.custom;

/** One child of the database node "user1", mapped by its field names. */
public class User {

    private String name;
    private String path;

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }
}
