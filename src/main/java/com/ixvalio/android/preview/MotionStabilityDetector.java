/*
 * Watches the accelerometer while active and reports once the device holds still. The listener is
 * registered in the constructor and stays registered until unregister is called, but events are
 * ignored until activate resets the five-slot ring buffer and shows the overlay layer. Once the
 * buffer is full, each new reading recomputes a spread value over the last five readings. The
 * first value under the threshold sends message 2004 to the handler, turns detection off and hides
 * the layer.
 */
package com.ixvalio.android.preview;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.ixvalio.android.R;

public final class MotionStabilityDetector implements SensorEventListener{
	Activity activity;
	SensorManager sensorManager;
	Sensor accelerometer;//加速度
	/**
	 * Ring buffer of the last sampleSize readings, with one row per event and columns x, y, z.
	 */
	float[][] samples;
	float[] averageValues;
	float[] squaredDeviations;
	final int sampleSize = 5;
	/**
	 * Counts stored events up to sampleSize. The spread is computed only after that, so every row
	 * left over from an earlier activation has been overwritten first.
	 */
	int filledCount;
	int writeIndex;//记录的是样本保存区所对应的下标索引的位置
	float deviation;
	/**
	 * Set to 1.0 while active and 0 after deactivate, so no spread value can pass the strict
	 * less-than test once deactivated.
	 */
	private float stabilityThreshold;//设定的加速度测量的阈值
	Handler handler;
	private String tag = "mcAccSensorMgr";
	
	private RelativeLayout layerView;

	private boolean active;
	
	public MotionStabilityDetector(Activity activity, Handler h) {
		this.activity = activity;
		
		//acc测量
		sensorManager = (SensorManager)this.activity.getSystemService(Context.SENSOR_SERVICE);               
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER); 
        sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
        this.handler = h;
        
        Log.v(tag, "mSensor :"+accelerometer);

		samples = new float[sampleSize][3];
		averageValues = new float[3];
		squaredDeviations = new float[3];
		
		filledCount = 0;
		writeIndex = 0;
		
		active = false;
		
		//initialize Anti-Statity layer.
		layerView = (RelativeLayout)activity.findViewById(R.id.camera_anti_statity_layer_id);
		layerView.setVisibility(View.INVISIBLE);
	}
	
	public final void deactivate() 
	{
		stabilityThreshold = 0.0f;
		active = false;
		
		//deactivate layer.
		layerView.setVisibility(View.INVISIBLE);
	}

	public final void activate() 
	{
		// Example after activate: events 1 to 5 fill slots 0 to 4 and raise filledCount to 5.
		// Event 6 overwrites slot 0 and is the first to run the computation, which then covers
		// events 2 to 6.
		filledCount = 0;
		writeIndex = 0;
		
		stabilityThreshold = 1.0f;
		active=true;
		
		//activate layer.
		layerView.setVisibility(View.VISIBLE);
	}

	public final void unregister()
	{
		sensorManager.unregisterListener(this, accelerometer);
	}

	@Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy)
    {
    	 
    }
    @Override
    public final void onSensorChanged(SensorEvent event)
    {
    	Log.v(tag,"onSensorChanged :"+event.sensor);
    	if(!active)
    	{
    		return;
    	}
    	else
    	{
    		samples[writeIndex][0] = event.values[0];
    		samples[writeIndex][1] = event.values[1];
    		samples[writeIndex][2] = event.values[2];
    		
    		Log.v(tag,"v0:"+event.values[0]+"v1:"+event.values[0]+"v2:"+event.values[0]);
    		
    		if(filledCount >= sampleSize)
    		{
    			averageValues[0] = 0.0f;
    			averageValues[1] = 0.0f;
    			averageValues[2] = 0.0f;
    			
    			squaredDeviations[0] = 0.0f;
    			squaredDeviations[1] = 0.0f;
    			squaredDeviations[2] = 0.0f;
    			
    			for(int i = 0; i < sampleSize; i++)
    			{
    				averageValues[0] += samples[i][0];
    				averageValues[1] += samples[i][1];
    				averageValues[2] += samples[i][2];
    			}    			

    			Log.v(tag,"mAverageValue[0]---1 :"+averageValues[0]);
	       		// Divides by 5 directly, which matches sampleSize only while sampleSize stays 5.
	       		averageValues[0] /= 5.0f;
	       		averageValues[1] /= 5.0f;
	       		averageValues[2] /= 5.0f;
	       		
	       		Log.v(tag,"mAverageValue[0]---2 :"+averageValues[0]);

	       		for(int i = 0; i < sampleSize; i++)
	       		{
	       			squaredDeviations[0] += Math.pow(samples[i][0]-averageValues[0], 2);
	       			squaredDeviations[1] += Math.pow(samples[i][1]-averageValues[1], 2);
	       			squaredDeviations[2] += Math.pow(samples[i][2]-averageValues[2], 2);
	       		}
	       		
	       		Log.v(tag,"mThetaValue[0]---3 :"+squaredDeviations[0]);
	       		// Example: x readings 0,0,0,0,5 give a mean of 1 and squared differences summing
	       		// to 20. Dividing gives 20/5 = 4, and squaring gives 16. The deviation is the
	       		// square root of the three-axis total, 4 here if the other axes are flat, which is
	       		// not under 1.0.
	       		squaredDeviations[0] = (float)Math.pow(squaredDeviations[0]/5.0f,2);
	       		squaredDeviations[1] = (float)Math.pow(squaredDeviations[1]/5.0f,2);
	       		squaredDeviations[2] = (float)Math.pow(squaredDeviations[2]/5.0f,2);
	       		Log.v(tag,"mThetaValue[0]---4 :"+squaredDeviations[0]);
	       		Log.v(tag,"mThetaValue-v0:"+squaredDeviations[0]+"v1:"+squaredDeviations[0]+"v2:"+squaredDeviations[0]);
	       		
	       		if((squaredDeviations[0] + squaredDeviations[1] + squaredDeviations[2]) != 0)
	       		{
	       			deviation = (float)Math.pow((squaredDeviations[0] + squaredDeviations[1] + squaredDeviations[2]), 0.5);
	       		}
	       		else
	       		{
	       			deviation = 0;
	       		}
	       		Log.v(tag,"mAverThetaValue :"+deviation);
	       		
	       		// Clearing active makes later events return early, so the handler gets one message
	       		// per activation.
	       		if(active && deviation < stabilityThreshold)
	       		{
	       			// device is steady enough: notify the handler
	       			handler.sendEmptyMessage(2004);
	       			active=false;
	       			
	       			//deactivate layer.
	       			layerView.setVisibility(View.GONE);
	       		}
    		}
    		else
    		{
    			filledCount++;
    		}
    		writeIndex++;
    		writeIndex %= sampleSize;
    	}
    }
}
