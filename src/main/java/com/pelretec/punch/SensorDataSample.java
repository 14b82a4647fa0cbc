/*
 * Holds one sensor reading: a message time, three accelerometer axes, a temperature, three
 * gyroscope axes and a punch-detected time. The constructor sets every field once, and getters
 * read them back.
 */
package com.pelretec.punch;

/*
 * @desc Class for holding sensor data samples
 */
public class SensorDataSample {
	/**
	 * These fields have package access and no setters, so after construction only classes in this
	 * package can change them directly.
	 */
	int msgTime; 
	int aX;
	int aY;
	int aZ;
	int temperature;
	int gX;
	int gY;
	int gZ;
	double punchDetectedTime;

	public int getMsgTime() {
		return msgTime;
	}

	public int getAx() {
		return aX;
	}

	public int getAy() {
		return aY;
	}

	public int getAz() {
		return aZ;
	}

	public int getTemperature() {
		return temperature;
	}

	public int getGx() {
		return gX;
	}

	public int getGy() {
		return gY;
	}

	public int getGz() {
		return gZ;
	}

	public double getPunchDetectedTime() {
		return punchDetectedTime;
	}

	/**
	 * Assigns each argument to its matching field; the order does not matter because no assignment
	 * reads another field.
	 */
	public SensorDataSample(int msgTime, int aX, int aY, int aZ, int temperature, int gX, int gY, int gZ, double punchDetectedTime) {
		super();
		this.msgTime = msgTime;
		this.aX = aX;
		this.aY = aY;
		this.aZ = aZ;
		this.gX = gX;
		this.gY = gY;
		this.gZ = gZ;
		this.temperature = temperature;
		this.punchDetectedTime = punchDetectedTime;
	}
}
