package jp.maru.mrd;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for the icon-ad SDK's cell view, which can't be had here: an empty place for one icon.
 */
public class IconCell extends ImageView {
    public IconCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public void addToIconLoader(IconLoader<?> loader) {
        loader.add(this);
    }
}
