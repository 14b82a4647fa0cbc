package com.pelretec.punch;

import java.util.ArrayList;

/**
 * Collects gyro and high G sensor packages and converts them with the factors below. It then puts
 * gyro values on the high G time grid.
 */
public class PunchBuffer {
	double[][] gyroData = null;
	double[][] highgdata = null;
	double[] timeFrame = null;
	double[] accVector = null;
	
	private ArrayList<SensorDataPackage> extraGyroData = null;
	private ArrayList<SensorDataPackage> extraHighGData = null;
	private int highGCounter = 0;

	private SensorDataPackage[] gyroSamples = null;
	private SensorDataPackage[] highGSamples = null;
	private int[] zeroHiG;
	private int[] zeroGyro;
	private double maxMagnitude = 0; 
	private int maxMagnitudeIdx = 0;
	private static final double gyroCount_to_dps = 0.09342940889106009;
	private static final double rawCnt_to_g_lowG = 1.0E-3;
	private static final double rawCnt_to_g_highG = 0.007D;
	private static final double g = 9.81D;

	/**
	 * Zero offsets are raw counts, subtracted before scaling in prepareData, and need at least
	 * three entries each. All arrays are stored as given.
	 */
	public PunchBuffer(SensorDataPackage[] gyroSamples, 
				int[]zeroGyro, 
				SensorDataPackage[] highGSamples, 
				int[]zeroHiG) {
		this.zeroGyro = zeroGyro;
		this.zeroHiG = zeroHiG;
		this.gyroSamples = gyroSamples;
		this.highGSamples = highGSamples;
	}
	
	/**
	 * Used with parseData, which needs neither packages nor zero offsets.
	 */
	public PunchBuffer() {
	}

	/**
	 * Each row needs at least ten columns: column 0 is time, scaled by 0.001, columns 1 to 3 are
	 * gyro counts and columns 7 to 9 are high G counts. Here the zero offsets are subtracted after
	 * scaling, so they are given in scaled units.
	 */
	public void parseData(double[][] data, double[] zero_gyro,
			double[] zero_highg) {

		this.timeFrame = new double[data.length];
		this.accVector = new double[data.length];
		this.gyroData = new double[data.length][3];
		this.highgdata = new double[data.length][3];

		for (int i = 0; i < data.length; i++) {
			this.timeFrame[i] = (data[i][0] * 0.001D);
			this.gyroData[i][0] = (data[i][1] * gyroCount_to_dps - zero_gyro[0]);
			this.gyroData[i][1] = (data[i][2] * gyroCount_to_dps - zero_gyro[1]);
			this.gyroData[i][2] = (data[i][3] * gyroCount_to_dps - zero_gyro[2]);
			this.highgdata[i][0] = (data[i][7] * rawCnt_to_g_highG * g - zero_highg[0]);
			this.highgdata[i][1] = (data[i][8] * rawCnt_to_g_highG * g - zero_highg[1]);
			this.highgdata[i][2] = (data[i][9] * rawCnt_to_g_highG * g - zero_highg[2]);
			
			this.accVector[i] = Math.sqrt(this.highgdata[i][0] * this.highgdata[i][0] + this.highgdata[i][1] * this.highgdata[i][1] + this.highgdata[i][2] * this.highgdata[i][2]);
		}
	}

	/**
	 * Append package of data.
	 * While extra data is being collected, gyro and high G packages are
	 * added to their lists. Once the expected number of high G packages
	 * has arrived, the recorded buffers are placed before the collected
	 * data and waiting threads are woken up.
	 * @param extraData
	 */
	public synchronized void appendSensorData(SensorDataPackage extraData) {
		// Packages are dropped while the matching list is null. That is every time except between
		// a prepareData call that returned false and the third high G package after it.
		if (extraData.getSensorType() == SensorDataPackage.GYRO) {
			if (this.extraGyroData != null) {
				this.extraGyroData.add(extraData);
			}
		} else if (extraData.getSensorType() == SensorDataPackage.HIGHG){
			if (this.extraHighGData != null) {
				this.extraHighGData.add(extraData);

				this.highGCounter--;
				
				// After the third high G package, the earlier samples are inserted at indices 0,
				// 1, 2 and so on, so they stay in their original order ahead of the packages
				// collected since. The lists are then set to null, so later packages are ignored
				// again. Waiting threads must wait on this buffer's monitor; the method being
				// synchronized is what lets notifyAll run.
				if(this.highGCounter <=0) {
					// We accumulated expected data from HIGH_G sensor
					// Need to add buffers to begin of list 
					for (int i=0; i<this.gyroSamples.length; i++) {
						this.extraGyroData.add(i, this.gyroSamples[i]);
					}
					this.gyroSamples = this.extraGyroData.toArray(new SensorDataPackage[this.extraGyroData.size()]);
					// dispose accumulated gyro data list
					this.extraGyroData.clear();
					this.extraGyroData = null;
					
					// fill accumulated high G list
					for (int i=0; i<this.highGSamples.length; i++) {
						this.extraHighGData.add(i, this.highGSamples[i]);
					}
					this.highGSamples = this.extraHighGData.toArray(new SensorDataPackage[this.extraHighGData.size()]);
					// dispose accumulated high G data list
					this.extraHighGData.clear();
					this.extraHighGData = null;
					
					// Wake up waiting thread
					this.notifyAll();
					
				}
			}
		}
	}
	
	public double[] getAccVector() {
		return this.accVector;
	}

	public double[] getTimeFrame() {
		return this.timeFrame;
	}

	public double[][] getHighGMatrix() {
		return this.highgdata;
	}

	public double[][] getGyroMatrix() {
		return this.gyroData;
	}

	/**
	 * Prepare sensor data for calculation - Create accelerometer matrix and
	 * gyro matrix with the same time steps.
	 * @return false when the peak lies too close to the end of the buffer
	 *         and more high G data has to be collected first
	 * @throws PunchException
	 */
	public boolean prepareData() throws PunchException {
		System.out.println("================  Prepare data for calculation  " + this.highGSamples.length);
		
		/*
		 * Calculate average frequency of sensors
		 */
		double gyroPeriod = getSamplePeriod(this.gyroSamples);
		System.out.println("Gyro Frequency " + 1000/gyroPeriod + ", 1/ms");
		double hiGPeriod = getSamplePeriod(this.highGSamples);
		System.out.println("HighG Frequency " + 1000/hiGPeriod + ", 1/ms");
		
		// Assumes every high G package holds as many samples as the first.
		int accSize = this.highGSamples.length * this.highGSamples[0].getSamples().length;
		int k = 0;
		
		// Initialize arrays
		this.timeFrame = new double[accSize];
		this.accVector = new double[accSize];
		this.highgdata = new double[accSize][3];
		this.gyroData = new double[accSize][3];

		/*
		 * Iterate through accelerometer and fill time frame
		 * 
		 */
		for (int i = 0; i < this.highGSamples.length; i++) {
			long time = this.highGSamples[i].getPackageTime();
			short[][] samples = this.highGSamples[i].getSamples();

			for (int j = 0; j < samples.length; j++) {
				// Samples are spread evenly after their package time. With a spacing of 2.0 and a
				// package time of 100, sample 3 gets (100 + 6) × 0.001 = 0.106.
				this.timeFrame[k] = ((time + j * hiGPeriod) * 0.001D);
				this.highgdata[k][0] = ((samples[j][0] - this.zeroHiG[0]) * rawCnt_to_g_highG * g);
				this.highgdata[k][1] = ((samples[j][1] - this.zeroHiG[1]) * rawCnt_to_g_highG * g);
				this.highgdata[k][2] = ((samples[j][2] - this.zeroHiG[2]) * rawCnt_to_g_highG * g);
				this.accVector[k] = Math.sqrt(this.highgdata[k][0] * this.highgdata[k][0] + this.highgdata[k][1] * this.highgdata[k][1] + this.highgdata[k][2] * this.highgdata[k][2]);
				
				// maxMagnitude is not reset between calls. After the buffer is extended, the
				// earlier samples keep their indices, so the peak is found again or replaced by a
				// larger one.
				if( this.maxMagnitude < this.accVector[k]) {
					this.maxMagnitude = this.accVector[k];
					this.maxMagnitudeIdx = k;
				}
				k++;
			}
		}
		/*
		 * Check the max is not located too early in the buffer
		 */
		if(this.maxMagnitudeIdx<100) {
			// At least 100 samples must come before the peak.
			throw new PunchException("Punch buffer size " + this.accVector.length + 
										".  Peak value is " + this.maxMagnitude + 
										", is located on position " + this.maxMagnitudeIdx + 
										" Could not compose proper punch buffer for calculation.");
		}
		/*
		 * Max is located not early, check max is located not late (add buffers after max for calculation)
		 */
		if(this.accVector.length - this.maxMagnitudeIdx < 40) {
			// Initialize collections for addition of gyro and high G data 
			this.extraGyroData = new ArrayList<SensorDataPackage>();
			this.extraHighGData = new ArrayList<SensorDataPackage>();
			// We need to add 3 highG buffers
			this.highGCounter = 3;
			
			// Fewer than 40 samples follow the peak, so no gyro data is built yet. The caller must
			// wait until appendSensorData has added three more high G packages, then call
			// prepareData again.
			return false;
		}
		
		// Gyro packages are likewise assumed to hold as many samples as the first.
		int gyroSize = this.gyroSamples.length * this.gyroSamples[0].getSamples().length;
		double[] gyroTimeFrame = new double[gyroSize];
		double[][] gData = new double[gyroSize][3];

		k = 0;

		for (int i = 0; i < this.gyroSamples.length; i++) {
			long time = this.gyroSamples[i].getPackageTime();
			short[][] samples = this.gyroSamples[i].getSamples();

			for (int j = 0; j < samples.length; j++) {
				gyroTimeFrame[k] = ((time + j * gyroPeriod) * 0.001D);
				gData[k][0] = ((samples[j][0] - this.zeroGyro[0]) * gyroCount_to_dps);
				gData[k][1] = ((samples[j][1] - this.zeroGyro[1]) * gyroCount_to_dps);
				gData[k][2] = ((samples[j][2] - this.zeroGyro[2]) * gyroCount_to_dps);
				k++;
			}
		}

		double highestTime = this.timeFrame[0];
		if (gyroTimeFrame[0] > highestTime) {
			highestTime = gyroTimeFrame[0];
		}

		int startIdx = seekIdx(this.timeFrame, highestTime);
		startIdx = startIdx == -1 ? 0 : startIdx + 1;

		double lowestTime = this.timeFrame[(this.timeFrame.length - 1)];
		if (gyroTimeFrame[(gyroTimeFrame.length - 1)] < lowestTime) {
			lowestTime = gyroTimeFrame[(gyroTimeFrame.length - 1)];
		}

		interpolateGyroSamples(gyroTimeFrame, gData);
		return true;
	}

	/**
	 * For each high G time, the gyro value is linearly interpolated between the gyro samples
	 * around it. The last gyro sample is held past the end, and before the first one it is 0.
	 */
	private void interpolateGyroSamples(double[] gyroTimeFrame, double[][] gData) {
		for (int i = 0; i < this.timeFrame.length; i++) {
			double t0 = this.timeFrame[i];
			int startIdx = seekIdx(gyroTimeFrame, t0);

			if (startIdx == -1) {
				this.gyroData[i][0] = 0.0D;
				this.gyroData[i][1] = 0.0D;
				this.gyroData[i][2] = 0.0D;
			} else {
				double[] gyro = calcInterpolationValues(t0, startIdx, gData,
						gyroTimeFrame);
				this.gyroData[i][0] = gyro[0];
				this.gyroData[i][1] = gyro[1];
				this.gyroData[i][2] = gyro[2];
			}
		}
	}

	/**
	 * Returns the index of the last element not greater than t0, or -1 when t0 lies before the
	 * first element. The array must be ascending. For [1, 2, 3]: 2.5 gives 1, 2 gives 1, 0.5 gives
	 * -1 and 5 gives 2.
	 */
	private int seekIdx(double[] times, double t0) {
		int idx = -1;
		for (int i = 0; i < times.length; i++) {
			if (t0 < times[i]) {
				return idx;
			}

			if (t0 == times[i]) {
				return i;
			}
			idx++;
		}
		return idx;
	}

	/**
	 * Example: times 1.000 and 1.002 with values 10 and 14 give 12 at 1.001.
	 */
	private double[] calcInterpolationValues(double ti, int startIdx,
			double[][] gData, double[] gyroTimeFrame) {
		double[] res = new double[3];
		for (int i = 0; i < res.length; i++) {
			double y0 = gData[startIdx][i];
			double t0 = gyroTimeFrame[startIdx];

			if (startIdx + 1 < gyroTimeFrame.length) {
				double t1 = gyroTimeFrame[(startIdx + 1)];
				double y1 = gData[(startIdx + 1)][i];

				res[i] = (y0 + (ti - t0) / (t1 - t0) * (y1 - y0));
			} else {
				res[i] = gData[startIdx][i];
			}
		}

		return res;
	}

	/**
	 * Example: 3 packages of 10 samples at times 0 and 40 give 40 / 20 = 2.0. Fewer than two
	 * packages give 0, so all samples of a package share its time.
	 */
	private double getSamplePeriod(SensorDataPackage[] samples) {
		double period = 0;
		if(samples.length > 1) {
			// Calculate average time between samples
			double timeStart = samples[(0)].getPackageTime();
			double timeEnd = samples[(samples.length - 1)].getPackageTime();
			
			int periods = (samples.length - 1) * samples[0].getSamples().length;
			period = (timeEnd - timeStart) / periods;
		}
		return period;
	}

}
