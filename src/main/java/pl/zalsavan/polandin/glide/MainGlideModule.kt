/*
 * Installs app-wide Glide request defaults so that both bitmap decoding and GIF frame decoding
 * prefer the RGB_565 pixel format, which takes two bytes per pixel and has no alpha channel.
 */
package pl.zalsavan.polandin.glide

import android.content.Context
import com.bumptech.glide.Glide.RequestOptionsFactory
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.resource.bitmap.Downsampler
import com.bumptech.glide.load.resource.gif.GifOptions
import com.bumptech.glide.module.AppGlideModule
import com.bumptech.glide.request.RequestOptions

@GlideModule
class MainGlideModule : AppGlideModule() {

  override fun applyOptions(
    context: Context,
    builder: GlideBuilder
  ) {

    val options = RequestOptions()
        .set(Downsampler.DECODE_FORMAT, DecodeFormat.PREFER_RGB_565)
        .set(GifOptions.DECODE_FORMAT, DecodeFormat.PREFER_RGB_565)

    // The factory hands back the same options instance for every request.
    builder.setDefaultRequestOptions(
        RequestOptionsFactory { options }
    )
  }
}
