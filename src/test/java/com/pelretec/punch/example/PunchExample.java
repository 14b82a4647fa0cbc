package com.pelretec.punch.example;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import com.pelretec.punch.PunchDetails;
import com.pelretec.punch.PunchListener;
import com.pelretec.punch.PunchVFAData;
import com.pelretec.punch.SensorBuffer;
import com.pelretec.punch.SensorDataPackage;

/**
 * @desc Plays the device side: sends high G and gyro packages of one punch, 10 samples a package
 * 1 ms apart, and prints the punch the library reports.
 */
public class PunchExample {
	public static final int SAMPLES = 10;
	public static final short HIGHG_OFFSET = 12; // raw resting counts on every axis
	public static final short GYRO_OFFSET = 30;
	public static final double COUNTS_PER_G = 1 / 0.007;

	/**
	 * @desc Sensor package as the device hands it over
	 */
	public static class Package implements SensorDataPackage {
		private int sensorType;
		private short[][] samples;
		private long packageTime;

		public Package(int sensorType, short[][] samples, long packageTime) {
			this.sensorType = sensorType;
			this.samples = samples;
			this.packageTime = packageTime;
		}

		public int getSensorType() { return sensorType; }
		public void setSensorType(int sensorType) { this.sensorType = sensorType; }
		public short[][] getSamples() { return samples; }
		public void setSamples(short[][] samples) { this.samples = samples; }
		public long getPackageTime() { return packageTime; }
		public void setPackageTime(long packageTime) { this.packageTime = packageTime; }
		public void clear() { samples = null; packageTime = 0; }
	}

	/**
	 * @desc Prints the punch it receives and lets the caller wait for it
	 */
	public static class Listener implements PunchListener {
		public final CountDownLatch done = new CountDownLatch(1);
		public volatile PunchDetails punch;

		public void punchOccurred(PunchDetails punch) {
			this.punch = punch;
			System.out.println(punch);
			System.out.println("Jab velocity=" + punch.getPuncVFAData().getJabVelocity() + ", jab force=" + punch.getPuncVFAData().getJabForce());
			done.countDown();
		}
	}

	/**
	 * @desc Punch acceleration along x in g for sample n counted from the punch start: a rise over
	 * 30 samples to a 5 g plateau, then from sample 110 a sharp peak of 30 g and the fall after it.
	 */
	public static double punchG(int n) {
		if (n < 0) return 0;
		if (n < 30) return 5.0 * n / 30;
		if (n < 110) return 5;
		if (n < 115) return 5 + 5 * (n - 109);
		if (n < 125) return 30 - 3 * (n - 114);
		return 0;
	}

	/**
	 * @desc One package of samples first..first+9, the punch starting at sample punchStart
	 */
	public static Package makePackage(int sensorType, int first, int punchStart) {
		short[][] samples = new short[SAMPLES][3];
		for (int j = 0; j < SAMPLES; j++) {
			int n = first + j - punchStart;
			boolean highG = sensorType == SensorDataPackage.HIGHG;
			short offset = highG ? HIGHG_OFFSET : GYRO_OFFSET;
			samples[j][0] = (short) (offset + (highG ? Math.round(punchG(n) * COUNTS_PER_G) : 0));
			samples[j][1] = offset;
			samples[j][2] = (short) (offset + (!highG && n >= 0 && n < 125 ? 300 : 0)); // about 28 deg/s about z
		}
		return new Package(sensorType, samples, first);
	}

	public static void main(String[] args) throws InterruptedException {
		Listener listener = new Listener();
		SensorBuffer sensorBuffer = new SensorBuffer(listener);
		int punchStart = 400;
		PunchVFAData punchVFAData = new PunchVFAData();
		punchVFAData.setJabFound(true);

		for (int first = 0; first < 700 && listener.done.getCount() > 0; first += SAMPLES) {
			sensorBuffer.appendSensorData(makePackage(SensorDataPackage.GYRO, first, punchStart));
			sensorBuffer.appendSensorData(makePackage(SensorDataPackage.HIGHG, first, punchStart));
			if (first == punchStart + 110) { // the package holding the peak: the device reports the punch
				sensorBuffer.calcPunch(punchVFAData);
			}
			if (first >= punchStart + 110) {
				Thread.sleep(SAMPLES); // the device sends in real time after the punch
			}
		}
		listener.done.await(10, TimeUnit.SECONDS);
	}
}
