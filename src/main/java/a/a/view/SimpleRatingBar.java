package a.a.view;

import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;

/**
 * Rating bar interface
 */
interface SimpleRatingBar {

    /**
     * Set the number of stars
     *
     * @param numStars number of stars to be displayed
     */
    void setNumStars(int numStars);

    /**
     * Set rating
     *
     * @param rating rating
     */
    void setRating(float rating);

    /**
     * Get number of stars
     *
     * @return number of stars
     */
    int getNumStars();

    /**
     * Get rating
     *
     * @return rating
     */
    float getRating();

    /**
     * Set star padding
     *
     * @param starPadding star padding to set
     */
    void setStarPadding(int starPadding);

    /**
     * Get star padding
     *
     * @return star padding
     */
    int getStarPadding();

    /**
     * Set empty star drawable
     *
     * @param drawable drawable to be set
     */
    void setEmptyDrawable(Drawable drawable);

    /**
     * Set empty star resource drawable
     *
     * @param drawableRes resource drawable to be set
     */
    void setEmptyDrawableRes(@DrawableRes int drawableRes);

    /**
     * Set filled star drawable
     *
     * @param drawable drawable to be set
     */
    void setFilledDrawable(Drawable drawable);

    /**
     * Set filled star resource drawable
     *
     * @param drawableRes resource drawable to be set
     */
    void setFilledDrawableRes(@DrawableRes int drawableRes);
}
