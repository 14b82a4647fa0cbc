package com.pelretec.punch;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * @desc Buffers sensor data and processes data when notified of punch event
 * @desc Zero data can be passed in, otherwise the buffer builds it from the gathered samples
 */
public class SensorBuffer {
	private int[][] highGSamples = null;
	private int[][] gyroSamples = null;
	private int[] zeroHiG=null; // x,y,z
	private int[] zeroGyro=null; // x,y,z

	private int hiGBufferCapacity = 20; // max buffer size
	private int gyroBufferCapacity = 9; // max buffer size
	private int hiGZeroThreshold = 4000; //#samples
	private int gyroZeroThreshold = 2000;//#samples

	private int hiGBufferIdx = 0; // also reset in clear()
	private int gyroBufferIdx = 0;// also reset in clear()

	private List<SensorDataPackage> highGBuffer = null;
	private List<SensorDataPackage> gyroBuffer = null;


	private PunchBuffer currentPunchBuffer = null;

	private PunchListener punchListener;

	/**
	 * @desc Constructor
	 */
	public SensorBuffer(PunchListener punchListener) {
		this.punchListener = punchListener; // set Punch Event Listener	
		clear();
	}

	/**
	 * The zero arrays are assigned after the delegated constructor runs, because clear() inside it
	 * resets both to null.
	 */
	public SensorBuffer(int hiGBufferCapacity, int gyroBufferCapacity, int hiGZeroThreshold, int gyroZeroThreshold, PunchListener punchListener, int[] zeroHiG, int[] zeroGyro ) {
		this(hiGBufferCapacity, gyroBufferCapacity, hiGZeroThreshold, gyroZeroThreshold, punchListener);
		this.zeroHiG = zeroHiG;
		this.zeroGyro = zeroGyro; 
	}

	/**
	 * @desc Constructor for controlling length of buffers in terms of samples
	 */
	public SensorBuffer(int hiGBufferCapacity, int gyroBufferCapacity, int hiGZeroThreshold, int gyroZeroThreshold, PunchListener punchListener) {
		this.hiGBufferCapacity = hiGBufferCapacity;
		this.gyroBufferCapacity = gyroBufferCapacity;
		this.hiGZeroThreshold = hiGZeroThreshold;
		this.gyroZeroThreshold = gyroZeroThreshold;
		this.punchListener = punchListener; // set Punch Event Listener
		clear();
	}

	/**
	 * @desc Initiates punch calculation in asynchronous way
	 */
	public void calcPunch(PunchVFAData punchVFAData) {		
		PunchDetails punchDetails = new Punch(punchVFAData);
		currentPunchBuffer = buildPunchBuffer();
		Thread punchCalcThread = new Thread(new PunchCalculator(currentPunchBuffer, punchListener, punchDetails));
		punchCalcThread.start();
	}


	/**
	 * @desc Prepare punch buffer object for calc
	 */
	private PunchBuffer buildPunchBuffer() {	
		/*Create local data from current buffers*/
		SensorDataPackage[] gyroSamples, highGSamples;
		//Calculate gyro base line 
		if (zeroGyro == null) {
			zeroGyro = calcZero(this.gyroSamples, gyroBufferIdx);
			System.out.println("Calc base line for Gyro. Gathered "+ gyroBufferIdx+ " samples." + "  Gyro zero [x=" + zeroGyro[0] + ", y=" + zeroGyro[1] +  ", z=" + zeroGyro[2] + "]");
		}

		//Calculate highG base line
		if (zeroHiG == null) {
			zeroHiG = calcZero(this.highGSamples, hiGBufferIdx);
			System.out.println("Calc base line for High_G. Gathered " + hiGBufferIdx + " samples." + " High_G  zero [x=" + zeroHiG[0] + ", y=" + zeroHiG[1] + ", z=" + zeroHiG[2] + "]");
		}



		/*This can be expanded if need be for structures with deeper copy or array types.*/
		gyroSamples = gyroBuffer.toArray(new SensorDataPackage[gyroBuffer.size()]);
		highGSamples = highGBuffer.toArray(new SensorDataPackage[highGBuffer.size()]);

		return	new PunchBuffer(gyroSamples, zeroGyro, highGSamples, zeroHiG);
	}

	/**
	 * @desc Adds new sensor data samples to buffer
	 */
	public void appendSensorData(SensorDataPackage data) {
		switch (data.getSensorType()) {
		case SensorDataPackage.HIGHG: //HIGHG

			highGBuffer.add(data);
			// Keeps only the newest hiGBufferCapacity packages by dropping the oldest.
			if (highGBuffer.size() > hiGBufferCapacity) {
				highGBuffer.remove(0);
			}
			// A baseline passed in is still replaced once the threshold of samples is gathered,
			// because gathering continues while the index is below the threshold.
			if (zeroHiG==null || hiGBufferIdx < hiGZeroThreshold) {
				hiGBufferIdx = appendSamples(data, highGSamples, hiGBufferIdx);
				if (hiGBufferIdx >= hiGZeroThreshold) {
					zeroHiG = calcZero(highGSamples, -1);
					System.out.println("High_G base line [x=" + zeroHiG[0] + ", y=" + zeroHiG[1] +  ", z=" + zeroHiG[2] + "]");
					
				}
			}
			
			break;
		case SensorDataPackage.GYRO: //GYRO
			gyroBuffer.add(data);
			if (gyroBuffer.size() > gyroBufferCapacity) {
				gyroBuffer.remove(0);
			}


			if (zeroGyro==null || gyroBufferIdx < gyroZeroThreshold) {
				gyroBufferIdx = appendSamples(data, gyroSamples, gyroBufferIdx);
				if (gyroBufferIdx >= gyroZeroThreshold) {
					zeroGyro = calcZero(gyroSamples, -1);
					System.out.println("Gyro base line [x=" + zeroGyro[0] + ", y=" + zeroGyro[1] +  ", z=" + zeroGyro[2] + "]");
				}
			}

			break;
		}
		if (currentPunchBuffer != null) {
			currentPunchBuffer.appendSensorData(data);
		}
	}

	/**
	 * @desc initialize/reset object state
	 */
	public void clear() {
		highGSamples = new int[hiGZeroThreshold][3];
		gyroSamples = new int[gyroZeroThreshold][3];
		highGBuffer = new ArrayList<SensorDataPackage>();
		gyroBuffer = new ArrayList<SensorDataPackage>();
		hiGBufferIdx = 0;
		gyroBufferIdx = 0;
		zeroHiG=null;
		zeroGyro=null;
	}

	/**
	 * @desc Append new data to local buffer
	 */
	private int appendSamples(SensorDataPackage data, int[][] buffer, int beginIdx) {
		int i=0,j=0;
		short[][] samples = data.getSamples();
		for (i=0, j=beginIdx; i<samples.length & j<buffer.length; i++, j++) { // appends new data to local buffer until reaches buffer capacity (zero algo limit)
			buffer[j][0] = samples[i][0]; // x
			buffer[j][1] = samples[i][1]; // y
			buffer[j][2] = samples[i][2]; // z
		}	
		return j;
	}

	/**
	 * @desc Compute base line for the current buffer
	 */
	private int[] calcZero(int[][] data, int endIndx) {
		int[] zeros = new int[3];
		// An end index past the array is clamped, and a negative one means use every row.
		if ( endIndx > data.length) {
			endIndx = data.length;
		} 
		
		if ( endIndx < 0) {
			endIndx = data.length; // so can call just by passing -1
		} 

		//Count all occurrences of values over all the variables
		Map<Integer,Integer> countMapAX = new HashMap<Integer,Integer>();
		Map<Integer,Integer> countMapAY = new HashMap<Integer,Integer>();
		Map<Integer,Integer> countMapAZ = new HashMap<Integer,Integer>();


		//Count unique values of each curve
		for (int i=0;i<endIndx;i++) {
			loadMap(countMapAX, data[i][0]);
			loadMap(countMapAY, data[i][1]);
			loadMap(countMapAZ, data[i][2]);
		}

		//Calculate mode accumulation arrays 
		List<Integer> modesAX = calcModeArray(countMapAX);
		zeros[0] = searchZero(modesAX);
		List<Integer> modesAY = calcModeArray(countMapAY);
		zeros[1] = searchZero(modesAY);
		List<Integer> modesAZ = calcModeArray(countMapAZ);
		zeros[2] = searchZero(modesAZ);

		//Return result
		return zeros;
	} 

	/**
	 * @desc Compute base mode for a sensor axis 
	 */
	private List<Integer> calcModeArray(Map<Integer,Integer> countMap)	{
		//locate max freq
		int max = getMaxFreq(countMap.values());

		//extract all values which are the mode or max frequency
		List<Integer> modes = new ArrayList<Integer>();

		for (Map.Entry<Integer,Integer> entry : countMap.entrySet())
		{
			int value = entry.getValue();
			if (value==max) {
				modes.add(entry.getKey());
			}
		}
		
		return modes;
	}
	
	/**
	 * @desc Compute numeric mode	 
	 */
	private int searchZero(List<Integer> modes) {
		//search from lowest value and return zero
		int min = modes.get(0);

		for (int value: modes)
		{
			if(min>value) {
				min=value ;
				
			}
		}
		return min;
	}

	/**
	 * @desc Count occurrence of a value	 
	 */
	private void loadMap(Map<Integer, Integer> countMap, int key) {
		Integer value = countMap.get(key);
		if (value==null) {
			countMap.put(key,0);
		} else {
			int intval = value.intValue();
			intval++;
			countMap.put(key, intval);
		} 	
	}

	/**
	 * @desc Determine largest frequency for mode calculation	 
	 */
	private int getMaxFreq(Collection<Integer> valueSet) {
		int max = 0;
		boolean setFirstTime = false;
		
		Iterator<Integer> itr2 = valueSet.iterator();
		while (itr2.hasNext()) {
			Integer value = itr2.next();
			if (setFirstTime==false) {
				max = value;
				setFirstTime = true;
			}
			if (max < value) {
				max = value;
			}
		}
		
		return max;
	}
}
