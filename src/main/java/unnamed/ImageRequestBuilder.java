/*
 * Specializes a generic request builder for loads that decode images into Bitmaps, keeping the
 * fluent chain typed as this class. The constructor takes the bitmap pool and decode format from
 * the loader of the builder it is derived from, and builds a stream decoder and a file-descriptor
 * decoder from them. setDecodeFormat rebuilds both decoders with a new format and installs them in
 * the superclass. The remaining overrides delegate to the superclass and return this.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.ParcelFileDescriptor;
import android.widget.ImageView;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.io.InputStream;

public class ImageRequestBuilder<ModelType, TranscodeType> extends GenericRequestBuilder<ModelType, ImageSource, Bitmap, TranscodeType> {
   /**
    * Taken from the source builder's loader and shared by every decoder built here; it is never
    * reassigned.
    */
   private final BitmapPoolRef bitmapPool;
   private Decoder<InputStream, Bitmap> streamBitmapLoader;
   private Decoder<ParcelFileDescriptor, Bitmap> fileDescriptorBitmapLoader;
   /**
    * Passed to the stream decoders that setDecodeFormat creates; nothing in this class changes it
    * from DEFAULT.
    */
   private CacheMode strategy = CacheMode.DEFAULT;
   private DecodeFormat decodeFormat;

   ImageRequestBuilder(LoadProvider<ModelType, ImageSource, Bitmap, TranscodeType> loadProvider, Class<TranscodeType> transcodeClass, GenericRequestBuilder<ModelType, ?, ?, ?> other) {
      super(loadProvider, transcodeClass, other);
      // The pool and format are read first because both decoders below take them as constructor
      // arguments.
      this.bitmapPool = other.loader.getBitmapPool();
      this.decodeFormat = other.loader.getDecodeFormat();
      // These decoders are only stored in fields; unlike setDecodeFormat, the constructor does not
      // hand them to the superclass.
      streamBitmapLoader = new StreamBitmapDecoder(bitmapPool, decodeFormat);
      fileDescriptorBitmapLoader = new FileBitmapDecoder(bitmapPool, decodeFormat);
   }

   @Override
   public ImageTarget<TranscodeType> into(ImageView view) {
      return super.into(view);
   }

   /**
    * Applies the loader's center-crop option through applyOptions, which passes it to the
    * superclass transform.
    */
   public ImageRequestBuilder<ModelType, TranscodeType> centerCrop() {
      return this.applyOptions(new ScaleOption[]{this.loader.getCenterCrop()});
   }

   /**
    * Each override below calls the superclass method for its effect and returns this, so chains
    * keep the ImageRequestBuilder type and its extra methods.
    */
   @Override
   public ImageRequestBuilder<ModelType, TranscodeType> placeholder(int resourceId) {
      super.placeholder(resourceId);
      return this;
   }

   @Override
   public ImageRequestBuilder<ModelType, TranscodeType> override(int width, int height) {
      super.override(width, height);
      return this;
   }

   @Override
   public ImageRequestBuilder<ModelType, TranscodeType> listener(RequestListener<ImageSource> requestListener) {
      super.listener(requestListener);
      return this;
   }

   @Override
   public ImageRequestBuilder<ModelType, TranscodeType> transformation(ThumbnailRequest requestBuilder) {
      super.transformation(requestBuilder);
      return this;
   }

   @Override
   public ImageRequestBuilder<ModelType, TranscodeType> decoder(Decoder<ImageSource, Bitmap> decoder) {
      super.decoder(decoder);
      return this;
   }

   /**
    * Rebuilds both decoders with the new format and the DEFAULT cache mode. It then installs a
    * wrapped stream decoder as the file decoder and the stream/descriptor pair as the main
    * decoder.
    */
   public ImageRequestBuilder<ModelType, TranscodeType> setDecodeFormat(DecodeFormat format) {
      this.decodeFormat = format;
      streamBitmapLoader = new StreamBitmapDecoder(strategy, this.bitmapPool, this.decodeFormat);
      fileDescriptorBitmapLoader = new FileBitmapDecoder(new ResourceDecoderFactory(), this.bitmapPool, this.decodeFormat);
      // The file decoder gets its own new stream decoder instance, not the streamBitmapLoader
      // field.
      super.fileDecoder(new DecoderWrapper(new StreamBitmapDecoder(strategy, bitmapPool, decodeFormat)));
      super.decoder(new DecoderPair(streamBitmapLoader, fileDescriptorBitmapLoader));
      return this;
   }

   @Override
   public ImageRequestBuilder<ModelType, TranscodeType> setDiskCache(DiskCacheStrategy strategy) {
      super.setDiskCache(strategy);
      return this;
   }

   @Override
   public ImageRequestBuilder<ModelType, TranscodeType> load(ModelType model) {
      super.load(model);
      return this;
   }

   @Override
   public ImageRequestBuilder<ModelType, TranscodeType> requestListener(ModelLoader<? super ModelType, TranscodeType> modelLoader) {
      super.requestListener(modelLoader);
      return this;
   }

   @Override
   public ImageRequestBuilder<ModelType, TranscodeType> animate(boolean flag) {
      super.animate(flag);
      return this;
   }

   @Override
   public ImageRequestBuilder<ModelType, TranscodeType> transform(BitmapTransform<Bitmap>... bitmapTransforms) {
      super.transform(bitmapTransforms);
      return this;
   }

   /**
    * Varargs scale options go straight to the superclass transform, so a call with no arguments
    * passes an empty array.
    */
   public ImageRequestBuilder<ModelType, TranscodeType> applyOptions(ScaleOption... scaleOption) {
      super.transform(scaleOption);
      return this;
   }

   public ImageRequestBuilder<ModelType, TranscodeType> fitCenter() {
      return this.applyOptions(new ScaleOption[]{this.loader.getFitCenter()});
   }

   @Override
   public ImageRequestBuilder<ModelType, TranscodeType> fileDecoder(Decoder<File, Bitmap> fileDecoder) {
      super.fileDecoder(fileDecoder);
      return this;
   }

   @Override
   public ImageRequestBuilder<ModelType, TranscodeType> error(int resourceId) {
      super.error(resourceId);
      return this;
   }

   @Override
   public ImageRequestBuilder<ModelType, TranscodeType> clearDiskCache() {
      super.clearDiskCache();
      return this;
   }

   /**
    * Routes Object.clone through copy, so both return the same typed copy.
    */
   @Override
   public Object clone() {
      return this.copy();
   }

   @Override
   public ImageRequestBuilder<ModelType, TranscodeType> copy() {
      // The cast relies on super.copy returning an ImageRequestBuilder; otherwise it throws
      // ClassCastException.
      return (ImageRequestBuilder)super.copy();
   }

   /**
    * Superclass hooks for fit-center and center-crop, each applying the matching scale option from
    * the loader.
    */
   @Override
   void applyFitCenter() {
      this.fitCenter();
   }

   @Override
   void applyCenterCrop() {
      this.centerCrop();
   }
}
