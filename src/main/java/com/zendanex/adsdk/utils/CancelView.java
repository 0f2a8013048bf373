/*
 * Custom view that paints a black X, two diagonal lines from corner to corner with a 5-pixel
 * stroke, over a fixed background colour.
 */
package com.zendanex.adsdk.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public class CancelView extends View {

  private Paint paint;

  public CancelView(Context context) {
    super(context);
    paint = new Paint();
    paint.setColor(Color.BLACK);
    paint.setStrokeWidth(5);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    setBackgroundColor(Color.parseColor("#F4F5F7"));
    int width = getWidth();
    int height = getHeight();
    canvas.drawColor(0x33dddd);
    // The lines span the view's current size, top-left to bottom-right and then bottom-left to
    // top-right, so the X scales with layout.
    canvas.drawLine(0, 0, width, height, paint);
    canvas.drawLine(0, height, width, 0, paint);
    canvas.save(Canvas.ALL_SAVE_FLAG);
    canvas.restore();
  }

}
