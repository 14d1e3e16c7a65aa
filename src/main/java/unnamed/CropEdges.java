/*
 * Stores the right, bottom, left and top crop edges for a CropImageView through static getter and
 * setter pairs that take the instance explicitly. A setter hands back its argument, so x =
 * setCropTop(e, y) stores y and reuses it in one step. Because the constructor is private,
 * instances can be built only from inside this class.
 */
package unnamed;

import com.renvozo.cloudphotos.app.account.widget.CropImageView;

public class CropEdges
{
    /**
     * Each edge stays 0 until its setter is called. The class does no checks, so left may exceed
     * right and top may exceed bottom.
     */
    private float cropRight;

    private float cropBottom;

    private float cropLeft;

    private float cropTop;

    private CropEdges(CropImageView cropView)
    {
        this.cropView = cropView;
    }

    public static float getCropLeft(CropEdges paramCropEdges)
    {
        return paramCropEdges.cropLeft;
    }

    public static float setCropRight(CropEdges paramCropEdges, float paramFloat)
    {
        paramCropEdges.cropRight = paramFloat;
        return paramFloat;
    }

    public static float getCropRight(CropEdges paramCropEdges)
    {
        return paramCropEdges.cropRight;
    }

    public static float setCropLeft(CropEdges paramCropEdges, float paramFloat)
    {
        paramCropEdges.cropLeft = paramFloat;
        return paramFloat;
    }

    public static float getCropTop(CropEdges paramCropEdges)
    {
        return paramCropEdges.cropTop;
    }

    public static float setCropBottom(CropEdges paramCropEdges, float paramFloat)
    {
        paramCropEdges.cropBottom = paramFloat;
        return paramFloat;
    }

    public static float getCropBottom(CropEdges paramCropEdges)
    {
        return paramCropEdges.cropBottom;
    }

    public static float setCropTop(CropEdges paramCropEdges, float paramFloat)
    {
        paramCropEdges.cropTop = paramFloat;
        return paramFloat;
    }

    /**
     * Set once by the constructor; no method of this class reads it.
     */
    final CropImageView cropView;

}
