/*
 * Declares what a card view host must expose: getting and setting its background, shadow padding,
 * minimum size, the view itself and two boolean settings.
 */
package com.dorrofen.arya.widget.library;

import android.graphics.drawable.Drawable;
import android.view.View;

public interface CardViewDelegate {

    void setCardBackground(Drawable drawable);

    Drawable getCardBackground();

    void setShadowPadding(int left, int top, int right, int bottom);

    void setMinWidthHeightInternal(int width, int height);

    View getCardView();

    boolean getUseCompatPadding();

    boolean getPreventCornerOverlap();

}
