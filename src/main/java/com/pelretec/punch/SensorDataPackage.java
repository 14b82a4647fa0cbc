package com.pelretec.punch;

/*
 * @desc Interface to make set of classes for buffering and processing data points from all sensors 
 */
public interface SensorDataPackage {
	final int LOWG=0x40;
	final int HIGHG=0x41;
	final int GYRO=0x42;
  
	/**
	 * Get type of sensor
	 */
	public int getSensorType(); // LOWG or HIGHG or GYRO

	/**
	 * Set type of sensor
	 * @param sensorType
	 */
	public void setSensorType(int sensorType); // LOWG or HIGHG or GYRO

	/**
	 * Array of X,Y,Z values collected by the sensor
	 * @return [][] 0-X,1-Y, 2-Z
	 */
	public short[][] getSamples(); 

	/**
	 * Array of X,Y,Z values collected by the sensor
	 * @param samples
	 */
	public void setSamples(short[][] samples); 

	/**
	 * Time the package was created
	 */
	public long getPackageTime();

	/**
	 * Set time the package was created
	 * @param packageTime
	 */
	public void setPackageTime(long packageTime);

	public void clear();
}
