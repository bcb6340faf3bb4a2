/*
 * Draws the text with a top-to-bottom gradient that is rebuilt on every layout, so the shader
 * always spans the view's current height.
 */
package toss.delmon.me.lite;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView whose text is drawn with a vertical gradient, from its text colour at the top to a
 * paler shade of it at the bottom.
 */
public class GradientTextView extends TextView {

    public GradientTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int color = getCurrentTextColor();
        // The end colour keeps the text colour's RGB and sets its alpha to 0x80, so the text fades
        // to about half opacity at the bottom; CLAMP repeats the end colours outside the gradient.
        getPaint().setShader(new LinearGradient(0, 0, 0, getHeight(), color,
                (color & 0x00FFFFFF) | 0x80000000, Shader.TileMode.CLAMP));
    }
}
