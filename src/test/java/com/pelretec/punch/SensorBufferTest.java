/*
 * Tests SensorBuffer end to end. Packages from the example device are fed in, calcPunch is
 * started, and the test waits on the listener's latch for the PunchDetails it reports. The shared
 * assertPunch checks the indices against the shape in PunchExample.punchG and the engage velocity
 * against a sum over that shape. The cases cover keeping only the newest packages and a peak near
 * the end that waits for more high G packages. They also cover an early peak, baselines from the
 * mode or given values, clearing, and gyro data missing before the first gyro package.
 */
package com.pelretec.punch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import com.pelretec.punch.example.PunchExample;
import com.pelretec.punch.example.PunchExample.Listener;

public class SensorBufferTest {
	/**
	 * JUnit 4 makes a new test instance for each test method, so every test gets a fresh latch
	 * that counts down once.
	 */
	private final Listener listener = new Listener();

	/**
	 * Each step adds a gyro package and then a high G package for samples first to first + 9. The
	 * to value is exclusive, so feed(0, 560) sends 56 pairs.
	 */
	private static void feed(SensorBuffer buffer, int from, int to, int punchStart) {
		for (int first = from; first < to; first += PunchExample.SAMPLES) {
			buffer.appendSensorData(PunchExample.makePackage(SensorDataPackage.GYRO, first, punchStart));
			buffer.appendSensorData(PunchExample.makePackage(SensorDataPackage.HIGHG, first, punchStart));
		}
	}

	/** High G package whose sample j holds values[j] on every axis */
	private static SensorDataPackage highG(int first, int... values) {
		short[][] samples = new short[values.length][3];
		for (int j = 0; j < values.length; j++) {
			samples[j][0] = samples[j][1] = samples[j][2] = (short) values[j];
		}
		return new PunchExample.Package(SensorDataPackage.HIGHG, samples, first);
	}

	/**
	 * Setting the jab flag makes the jab fields the ones that receive velocity and force, as the
	 * live test checks.
	 */
	private PunchDetails calc(SensorBuffer buffer) throws InterruptedException {
		PunchVFAData punchVFAData = new PunchVFAData();
		punchVFAData.setJabFound(true);
		buffer.calcPunch(punchVFAData);
		return awaitPunch();
	}

	private PunchDetails awaitPunch() throws InterruptedException {
		// The test fails if the listener has not counted down within 10 seconds.
		assertTrue("listener not called", listener.done.await(10, TimeUnit.SECONDS));
		return listener.punch;
	}

	/**
	 * Checks the indices against the punch built into the packages, the punch starting at
	 * buffer index start, and the engage velocity against the integral of its acceleration.
	 */
	static void assertPunch(PunchDetails punch, int start) {
		// punchG peaks at n = 114 with 5 + 5 * 5 = 30 g. At n = 122 the fall is 30 - 24 = 6 g,
		// still above the 5 g plateau; at n = 123 it is 3 g. That is why disengage is expected at
		// start + 123.
		assertEquals(start + 114, punch.getPeakIdx());
		assertEquals(start, punch.getToeIdx(), 2);
		assertEquals("disengage where the fall drops under the plateau", start + 123, punch.getDisengageIdx());
		assertTrue(punch.toString(), punch.getToeIdx() < punch.getPlateauIdx() && punch.getPlateauIdx() < punch.getEngageIdx()
				&& punch.getEngageIdx() < punch.getPeakIdx() && punch.getPeakIdx() <= punch.getDisengageIdx());
		double v = 0;
		// Samples are 1 ms apart, so g * 9.81 * 0.001 adds m/s for each sample between toe and
		// engage. Multiplying by 2.237 converts the sum to mph.
		for (int i = punch.getToeIdx() + 1; i < punch.getEngageIdx(); i++) {
			v += PunchExample.punchG(i - start) * 9.81 * 0.001; // m/s
		}
		// 1%: counts round by under 0.1% and the sensor turns by under 4 degrees
		assertEquals(v * 2.237, punch.getVelocity(), 0.01 * v * 2.237);
		assertTrue(punch.getImpulse() > 0);
	}

	@Test
	public void livePunchFromTheNewestPackages() throws InterruptedException {
		SensorBuffer buffer = new SensorBuffer(listener);
		feed(buffer, 0, 560, 400); // the buffer keeps the newest 20 packages: samples 360 to 559
		PunchDetails punch = calc(buffer);
		assertPunch(punch, 40);
		assertEquals(punch.getVelocity(), punch.getPuncVFAData().getJabVelocity(), 0);
		assertEquals(punch.getImpulse(), punch.getPuncVFAData().getJabForce(), 0);
	}

	@Test
	public void gyroBeforeTheFirstGyroSampleIsZero() throws PunchException {
		// Nine gyro packages against 20 high G ones: gyro data begins with package 11, at sample
		// 110.
		SensorDataPackage[] gyro = new SensorDataPackage[9], highG = new SensorDataPackage[20];
		for (int i = 0; i < highG.length; i++) {
			highG[i] = PunchExample.makePackage(SensorDataPackage.HIGHG, 10 * i, 40);
			if (i >= 11) {
				gyro[i - 11] = PunchExample.makePackage(SensorDataPackage.GYRO, 10 * i, 40);
			}
		}
		int[] gyroZero = {PunchExample.GYRO_OFFSET, PunchExample.GYRO_OFFSET, PunchExample.GYRO_OFFSET};
		int[] highGZero = {PunchExample.HIGHG_OFFSET, PunchExample.HIGHG_OFFSET, PunchExample.HIGHG_OFFSET};
		PunchBuffer punchBuffer = new PunchBuffer(gyro, gyroZero, highG, highGZero);
		assertTrue(punchBuffer.prepareData());
		assertEquals(0, punchBuffer.getGyroMatrix()[0][0], 0); // no gyro sample yet: no rotation
	}

	@Test
	public void latePeakWaitsForThreeMoreHighGPackages() throws InterruptedException {
		SensorBuffer buffer = new SensorBuffer(listener);
		// With the punch at 400, the peak falls at sample 514, leaving samples 515 to 529. Two
		// more packages keep the latch at 1, and the third releases it. The expected start of 70
		// puts buffer index 0 at sample 330.
		feed(buffer, 0, 530, 400); // 15 samples after the peak
		buffer.calcPunch(new PunchVFAData());
		awaitCalculatorWaiting();
		feed(buffer, 530, 550, 400);
		assertEquals(1, listener.done.getCount());
		feed(buffer, 550, 560, 400);
		assertPunch(awaitPunch(), 70);
	}

	private static void awaitCalculatorWaiting() throws InterruptedException {
		// Polls up to 10000 times, 1 ms apart, for any WAITING thread with a PunchCalculator frame
		// on its stack.
		for (int i = 0; i < 10000; i++) {
			for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
				for (StackTraceElement frame : thread.getValue()) {
					if (thread.getKey().getState() == Thread.State.WAITING && frame.getClassName().equals(PunchCalculator.class.getName())) {
						return;
					}
				}
			}
			Thread.sleep(1);
		}
		fail("the calculation does not wait for more packages");
	}

	@Test
	public void peakTooEarlyStillCallsTheListener() throws InterruptedException {
		SensorBuffer buffer = new SensorBuffer(listener);
		// A start of -50 puts the peak at sample 64. The listener is still called, with every
		// index and the velocity at 0.
		feed(buffer, 0, 120, -50); // peak at sample 64
		PunchDetails punch = calc(buffer);
		assertEquals(0, punch.getToeIdx() + punch.getPlateauIdx() + punch.getEngageIdx() + punch.getPeakIdx() + punch.getDisengageIdx());
		assertEquals(0, punch.getVelocity(), 0);
	}

	@Test
	public void baselineIsTheLowestModeOnceTheThresholdIsReached() throws InterruptedException {
		SensorBuffer buffer = new SensorBuffer(20, 9, 40, 2000, listener);
		// Over four packages each axis holds 12 and 112 sixteen times each and -500 eight times.
		// The expected punch at 40 needs baseline 12, the lower of the tied modes.
		for (int first = 0; first < 40; first += 10) {
			buffer.appendSensorData(highG(first, 12, 12, 12, 12, 112, 112, 112, 112, -500, -500));
		}
		feed(buffer, 40, 560, 400);
		assertPunch(calc(buffer), 40);
	}

	@Test
	public void givenBaselineIsUsed() throws InterruptedException {
		// Without it, the plateau's 80 samples would be the mode of the high G x axis.
		SensorBuffer buffer = new SensorBuffer(20, 9, 4000, 2000, listener, new int[] {12, 12, 12}, new int[] {30, 30, 30});
		// Samples 370 to 569 make 20 packages, so the punch at 400 starts at buffer index 30.
		feed(buffer, 370, 570, 400);
		assertPunch(calc(buffer), 30);
	}

	@Test
	public void clearDropsPackagesAndBaselines() throws InterruptedException {
		SensorBuffer buffer = new SensorBuffer(25, 9, 300, 2000, listener);
		for (int first = 0; first < 300; first += 10) { // reaches the threshold: baseline 500
			buffer.appendSensorData(highG(first, 500, 500, 500, 500, 500, 500, 500, 500, 500, 500));
		}
		buffer.clear();
		feed(buffer, 1000, 1230, 1030); // 2 old packages would stay ahead of these 23
		// Index 30 is 1030 - 1000: only the 23 new packages count, starting at sample 1000.
		assertPunch(calc(buffer), 30);
	}
}
