/*
 * Holds four float crop edges tied to a CropImageView. The edges are reached only through static
 * accessors that take the instance as their first argument. Each setter returns the value it
 * stored, so a call can sit inside an expression, as an assignment can. The constructor is
 * private, so only code inside this class can create instances.
 */
package unnamed;

import com.renvozo.cloudphotos.app.account.widget.CropImageView;

public class CropBounds
{
    /**
     * All four edges start at 0, and only the static setters below change them.
     */
    private float cropLeft, cropTop, cropRight, cropBottom;

    private CropBounds(CropImageView cropView)
    {
        this.cropView = cropView;
    }

    public static float getCropLeft(CropBounds paramCropBounds)
    {
        return paramCropBounds.cropLeft;
    }

    public static float setCropLeft(CropBounds paramCropBounds, float paramFloat)
    {
        paramCropBounds.cropLeft = paramFloat;
        return paramFloat;
    }

    public static float getCropTop(CropBounds paramCropBounds)
    {
        return paramCropBounds.cropTop;
    }

    public static float setCropTop(CropBounds paramCropBounds, float paramFloat)
    {
        paramCropBounds.cropTop = paramFloat;
        return paramFloat;
    }

    public static float getCropRight(CropBounds paramCropBounds)
    {
        return paramCropBounds.cropRight;
    }

    public static float setCropRight(CropBounds paramCropBounds, float paramFloat)
    {
        paramCropBounds.cropRight = paramFloat;
        return paramFloat;
    }

    public static float getCropBottom(CropBounds paramCropBounds)
    {
        return paramCropBounds.cropBottom;
    }

    public static float setCropBottom(CropBounds paramCropBounds, float paramFloat)
    {
        paramCropBounds.cropBottom = paramFloat;
        return paramFloat;
    }

    /**
     * The view given at construction; no method of this class reads it.
     */
    final CropImageView cropView;
}
