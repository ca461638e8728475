package com.ixsatix.olsdk.v3.ui.ext.universalimageloader.core.assist;

import android.widget.ImageView;

///---------------------------------------------------------
/// How an image is to be fitted into a view, derived from
/// the view's ImageView scale type
///---------------------------------------------------------
public enum ViewScaleType 
{
    /** The image is scaled to fit entirely inside the view, keeping its aspect ratio */
    FIT_INSIDE,

    /** The image is scaled to fill the view, keeping its aspect ratio; parts outside the view are cropped */
    CROP;
    
    /**
     * Scale types that show the whole image count as FIT_INSIDE, FIT_XY included even though it
     * stretches. CENTER, MATRIX and any unlisted type count as CROP, since part of the image may
     * fall outside the view.
     */
    public static ViewScaleType fromImageView(ImageView imageView) 
    {
        switch (imageView.getScaleType()) 
        {
            case FIT_CENTER:
            case FIT_XY:
            case FIT_START:
            case FIT_END:
            case CENTER_INSIDE:
                return FIT_INSIDE;
            case MATRIX:
            case CENTER_CROP:
            case CENTER:
            default:
                return CROP;
        }
    }
}
