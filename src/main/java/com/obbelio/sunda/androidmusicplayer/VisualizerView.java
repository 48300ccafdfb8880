package com.obbelio.sunda.androidmusicplayer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * Draws the waveform bytes that AudioControl's Visualizer captures as a line across its width.
 */
public class VisualizerView extends View {
    private byte[] mBytes;
    private float[] mPoints;
    private Paint mForePaint = new Paint();

    public VisualizerView(Context context) {
        super(context);
        mForePaint.setStrokeWidth(2f);
        mForePaint.setAntiAlias(true);
        mForePaint.setColor(Color.rgb(0, 128, 255));
    }

    public void updateVisualizer(byte[] bytes) {
        mBytes = bytes;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBytes == null || mBytes.length < 2) {
            return;
        }
        if (mPoints == null || mPoints.length < (mBytes.length - 1) * 4) {
            mPoints = new float[(mBytes.length - 1) * 4];
        }
        // Waveform bytes are unsigned 8-bit samples centred on 128.
        int width = getWidth();
        int height = getHeight();
        for (int i = 0; i < mBytes.length - 1; i++) {
            mPoints[i * 4] = width * i / (float) (mBytes.length - 1);
            mPoints[i * 4 + 1] = height / 2f + ((byte) (mBytes[i] + 128)) * (height / 2f) / 128;
            mPoints[i * 4 + 2] = width * (i + 1) / (float) (mBytes.length - 1);
            mPoints[i * 4 + 3] = height / 2f + ((byte) (mBytes[i + 1] + 128)) * (height / 2f) / 128;
        }
        canvas.drawLines(mPoints, 0, (mBytes.length - 1) * 4, mForePaint);
    }
}
