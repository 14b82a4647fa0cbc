/*
 * Callback that PunchCalculator.run invokes in its finally block, so it fires even when the
 * calculation fails.
 */
package com.pelretec.punch;

public interface PunchListener
{
	public void punchOccurred(PunchDetails punchProfile);
}
