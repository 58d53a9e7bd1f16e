/*
 * Shows a list of Element objects as a grid of image cells. Each cell inflated from
 * image_list_item is itself the ImageView, and Glide fills it asynchronously from the element's
 * display path. A tap re-encodes whatever the cell is showing at that moment as PNG and passes
 * those bytes, with the adapter position, to the OnClikDataHome callback given at construction.
 */
package demo.myapp.brokenquotes.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import demo.myapp.brokenquotes.R;
import demo.myapp.brokenquotes.custom.Element;
import demo.myapp.brokenquotes.custom.OnClikDataHome;

import java.io.ByteArrayOutputStream;
import java.util.List;

/** The grid's cells: each shows its element's image; a tap hands on the position and the shown bytes. */
public class Image_Recycle_List_Adapter extends RecyclerView.Adapter<Image_Recycle_List_Adapter.ViewHolder> {

    private final Context context;
    /**
     * This is the owner's list itself, not a copy: getItemCount and every bind read it live, so
     * the owner must notify the adapter after changing it.
     */
    private final List<Element> Array_List;
    private final OnClikDataHome onClikDataHome;

    public Image_Recycle_List_Adapter(Context context, List<Element> Array_List, OnClikDataHome onClikDataHome) {
        this.context = context;
        this.Array_List = Array_List;
        this.onClikDataHome = onClikDataHome;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the cell itself; the layout's root
        // must be an ImageView for the cast in ViewHolder.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.image_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A recycled cell gets a new load into the same ImageView, so its old image is replaced
        // once the new one arrives.
        Glide.with(context).load(Array_List.get(position).getDisplay_Path()).asBitmap().into(holder.image);
    }

    @Override
    public int getItemCount() {
        return Array_List.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final ImageView image;

        ViewHolder(View itemView) {
            super(itemView);
            // Casting the whole item view works because image_list_item's root is the ImageView,
            // so the tap listener covers the entire cell.
            image = (ImageView) itemView;
            image.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // before the image has arrived the cell shows nothing, and no bytes are handed on
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            Drawable shown = image.getDrawable();
            if (shown instanceof BitmapDrawable) {
                ((BitmapDrawable) shown).getBitmap().compress(Bitmap.CompressFormat.PNG, 100, bytes);
            }
            // getAdapterPosition is RecyclerView.NO_POSITION (-1) while the holder's position is
            // unknown, for example during a pending data change.
            onClikDataHome.onClickDaraHome(getAdapterPosition(), bytes.toByteArray());
        }
    }
}
