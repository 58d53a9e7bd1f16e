package demo.myapp.brokenquotes.custom;

/** One image of the grid: its name and the URL it is loaded from. */
public class Element {

    private String Display_Name;
    private String Display_Path;

    public void setDisplay_Name(String display_Name) {
        Display_Name = display_Name;
    }

    public String getDisplay_Path() {
        return Display_Path;
    }

    public void setDisplay_Path(String display_Path) {
        Display_Path = display_Path;
    }
}
