package com.torrovik.mobileguard.components;

import android.content.Context;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image seen as through a window: it is drawn a little larger than the view and shifts with
 * the tilt of the device relative to an origin orientation.
 */
public class WindowView extends ImageView implements SensorEventListener {
    private static final float SCALE = 1.2f;
    /** Tilt, in radians, that moves the image to the edge of its spare room. */
    private static final float MAX_TILT = 0.5f;

    private final SensorManager sensorManager;
    private final float[] rotation = new float[9];
    private final float[] orientation = new float[3];
    private float pitch;
    private float roll;
    private float originPitch;
    private float originRoll;
    private boolean hasOrigin;

    public WindowView(Context context) {
        this(context, null);
    }

    public WindowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    /** Takes the current orientation as the one that shows the image centred. */
    public void resetOrientationOrigin() {
        hasOrigin = false;
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Sensor sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        SensorManager.getRotationMatrixFromVector(rotation, event.values);
        SensorManager.getOrientation(rotation, orientation);
        pitch = orientation[1];
        roll = orientation[2];
        if (!hasOrigin) {
            originPitch = pitch;
            originRoll = roll;
            hasOrigin = true;
        }
        invalidate();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    private static float clamp(float value) {
        return Math.max(-1f, Math.min(1f, value / MAX_TILT));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float spareX = getWidth() * (SCALE - 1) / 2f;
        float spareY = getHeight() * (SCALE - 1) / 2f;
        canvas.save();
        if (hasOrigin) {
            canvas.translate(clamp(roll - originRoll) * spareX, clamp(originPitch - pitch) * spareY);
        }
        canvas.scale(SCALE, SCALE, getWidth() / 2f, getHeight() / 2f);
        super.onDraw(canvas);
        canvas.restore();
    }
}
