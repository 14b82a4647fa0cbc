/*
 * Tests Punch and PunchCalculator directly. One test turns the example device's gyro and high G
 * packages into recorded rows and checks the calculated punch. Another checks which typed fields
 * receive velocity and force, and a third checks the text report. The helper scored wraps flagged
 * PunchVFAData in a Punch and asserts the scaling: velocity 1.0 becomes 2.24 and impulse 1.0
 * becomes 65.62.
 */
package com.pelretec.punch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.pelretec.punch.example.PunchExample;

public class PunchTest {

	@Test
	public void recordedRowsAreComputed() {
		// There are 200 rows of 10 columns: sample index, gyro x, y and z, three zero columns,
		// then high G x, y and z. They are filled 10 rows per package, with the punch starting at
		// row 40.
		double[][] rows = new double[200][10];
		for (int first = 0; first < rows.length; first += PunchExample.SAMPLES) {
			short[][] gyro = PunchExample.makePackage(SensorDataPackage.GYRO, first, 40).getSamples();
			short[][] highG = PunchExample.makePackage(SensorDataPackage.HIGHG, first, 40).getSamples();
			for (int j = 0; j < PunchExample.SAMPLES; j++) {
				rows[first + j] = new double[] {first + j, gyro[j][0], gyro[j][1], gyro[j][2], 0, 0, 0, highG[j][0], highG[j][1], highG[j][2]};
			}
		}
		// The resting counts are scaled by the same factors as the rows, e.g. 30 gyro counts times
		// 0.0934294 is about 2.803 and 12 high G counts times 0.007 times 9.81 is about 0.824.
		double zeroGyro = PunchExample.GYRO_OFFSET * 0.09342940889106009;
		double zeroHighG = PunchExample.HIGHG_OFFSET * 0.007 * 9.81;
		PunchBuffer buffer = new PunchBuffer();
		buffer.parseData(rows, new double[] {zeroGyro, zeroGyro, zeroGyro}, new double[] {zeroHighG, zeroHighG, zeroHighG});
		Punch punch = new Punch(null);
		new PunchCalculator(buffer, new PunchExample.Listener(), punch).calcPunchDetails();
		SensorBufferTest.assertPunch(punch, 40);
		assertTrue(punch.isSuppressCentripetal());
		// so the frame keeps the lab-frame acceleration, as large as the accelerometer's
		double[][] a = punch.getAccelerationForFrame();
		for (int j = 0; j < a.length; j++) {
			// Each frame row j lines up with buffer index toe + j, and its vector length must
			// match the accelerometer magnitude to within 0.01.
			assertEquals(buffer.getAccVector()[punch.getToeIdx() + j], Math.sqrt(a[j][0] * a[j][0] + a[j][1] * a[j][1] + a[j][2] * a[j][2]), 0.01);
		}
	}

	/** flags: jab, hook, uppercut, unrecognized, straight */
	private static Punch scored(boolean... flags) {
		PunchVFAData punchVFAData = new PunchVFAData();
		punchVFAData.setJabFound(flags[0]);
		punchVFAData.setHookFound(flags[1]);
		punchVFAData.setUpperCutFound(flags[2]);
		punchVFAData.setUnrecognizedPunch(flags[3]);
		punchVFAData.setStraightFound(flags[4]);
		Punch punch = new Punch(punchVFAData);
		punchVFAData.setJabFound(true); // does not reach the punch's copy
		punch.setVelocity(1.0);
		punch.setImpulse(1.0);
		// The original stays at 0 because Punch wrote into its own copy.
		assertEquals(0, punchVFAData.getVelocity() + punchVFAData.getJabVelocity(), 0);
		assertEquals(2.24, punch.getPuncVFAData().getVelocity(), 0);
		assertEquals(65.62, punch.getPuncVFAData().getForce(), 0);
		return punch;
	}

	@Test
	public void valuesGoToTheFirstFlaggedPunchType() {
		for (int k = 0; k < 5; k++) {
			boolean[] flags = new boolean[5];
			flags[k] = true;
			// Sets flag k and the next one. At k = 4 both writes hit index 4, so only straight is
			// set. Each case expects the sum only at k, so the earlier flag wins.
			flags[Math.min(k + 1, 4)] = true;
			PunchVFAData d = scored(flags).getPuncVFAData();
			double[] typed = {d.getJabVelocity() + d.getJabForce(), d.getHookVelocity() + d.getHookForce(),
					d.getUpperCutVelocity() + d.getUpperCutForce(), d.getUnrecognizedVelocity() + d.getUnrecognisedForce(),
					d.getStraightVelocity() + d.getStraightForce()};
			for (int i = 0; i < 5; i++) {
				assertEquals("flag " + k + ", field " + i, i == k ? 2.24 + 65.62 : 0, typed[i], 1e-9);
			}
		}
	}

	@Test
	public void reportListsIndicesAndScaledValues() {
		Punch punch = scored(false, false, false, false, false);
		punch.setToeIdx(1);
		punch.setPlateauIdx(2);
		punch.setEngageIdx(3);
		punch.setPeakIdx(4);
		punch.setDisengageIdx(5);
		// Lines are joined by CRLF with none after the last, and velocity and impulse appear
		// already scaled.
		assertEquals("Punch details:\r\n Toe Idx=1\r\n Plateau Idx=2\r\n Engage Idx=3\r\n Peak Idx=4\r\n Disengage Idx=5\r\n"
				+ " Suppress Centripetal=false\r\n Engage Velocity=2.24, mph\r\n Impulse=65.62, yard/min", punch.toString());
	}
}
