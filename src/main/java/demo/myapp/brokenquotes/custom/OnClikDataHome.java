package demo.myapp.brokenquotes.custom;

/** A tap on a grid image: its position and the bytes of the image that the cell shows. */
public interface OnClikDataHome {
    void onClickDaraHome(int position, byte[] byteArray);
}
