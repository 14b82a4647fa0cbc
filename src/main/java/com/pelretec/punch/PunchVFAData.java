/*
 * Holds the data for one punch: five punch-type flags (jab, hook, uppercut, unrecognized,
 * straight), each with its own velocity, force and acceleration. It also holds overall velocity,
 * force and impulse, paired values for the YY and YZ axes, the hand, a punch type string, report
 * strings and a sensor sample. Every member is a private field with a plain getter and setter,
 * with no checks and no derived values, so an instance holds only what callers put into it. In the
 * tests, a caller sets flags and passes the object to Punch. Punch keeps its own copy and writes
 * the scaled velocity and force into the first flagged type's fields.
 */
package com.pelretec.punch;

/*
 * @desc Punch type flags and the velocity, force and acceleration values of one punch
 */
public class PunchVFAData {

	/**
	 * The acceleration, force and velocity values come in YY/YZ pairs. Nothing here links them to
	 * each other, to the overall values or to the typed fields, so a caller that changes one must
	 * update the rest itself.
	 */
	private double accOnYYAxis;
	private double accOnYZAxis;
	/**
	 * The setter stores the caller's reference, so later changes to that sample object show
	 * through this getter.
	 */
	private SensorDataSample dataSample;
	/**
	 * In the tests, Punch sets this to 65.62 for an impulse of 1.0 and adds the same value to the
	 * flagged type's force field.
	 */
	private double force;
	private double forceOnYYAxis;
	private double forceOnYZAxis;
	/**
	 * Hand and punch type are free text and stay null until set; no value is checked against the
	 * type flags.
	 */
	private String hand;
	/**
	 * Each punch type has a found flag plus velocity, force and acc fields. The flags are
	 * independent booleans, so several can be true at once. The tests expect values only in the
	 * first true flag's fields, in the order jab, hook, uppercut, unrecognized, straight.
	 */
	private double hookAcc;
	private double hookForce;
	private boolean hookFound;
	private double hookVelocity;
	/**
	 * Impulse is stored apart from force; the tests pass an impulse of 1.0 to Punch and read the
	 * result back as force, not here.
	 */
	private double impulse;
	private double jabAcc;
	private double jabForce;
	private boolean jabFound;
	private double jabVelocity;
	/**
	 * Report strings stay null until set; nothing here builds them from the numeric fields.
	 */
	private String matchDataPeakSummaryForce;
	private String matchDataPeakSummarySpeed;
	private String matchDataDetails;
	private String punchData;
	/**
	 * Not derived from the five type flags: a record can have a type flag true while this stays
	 * false, unless callers keep them in step.
	 */
	private boolean punchFound;
	private String punchType;
	private double straightAcc;
	private double straightForce;
	private boolean straightFound;
	private double straightVelocity;
	/**
	 * The unrecognised acc and force fields and the unrecognized flag and velocity fields use
	 * different spellings. Each getter and setter follows its field's spelling, so callers must
	 * use each name exactly as written.
	 */
	private double unrecognisedAcc;
	private double unrecognisedForce;
	private boolean unrecognizedPunch;
	private double unrecognizedVelocity;
	private double upperCutAcc;
	private double upperCutForce;
	private boolean upperCutFound;
	private double upperCutVelocity;
	private double velocity;
	/**
	 * The velocity fields read 0.0 both by default and when 0.0 is set. Only these flags can tell
	 * the two cases apart, and only if callers set them together with the values.
	 */
	private boolean velocityFoundOnYYAxis;
	private boolean velocityFoundOnYZAxis;
	private double velocityOnYYAxis;
	private double velocityOnYZAxis;

	public double getAccOnYYAxis() {
		return accOnYYAxis;
	}

	public void setAccOnYYAxis(double accOnYYAxis) {
		this.accOnYYAxis = accOnYYAxis;
	}

	public double getAccOnYZAxis() {
		return accOnYZAxis;
	}

	public void setAccOnYZAxis(double accOnYZAxis) {
		this.accOnYZAxis = accOnYZAxis;
	}

	public SensorDataSample getDataSample() {
		return dataSample;
	}

	public void setDataSample(SensorDataSample dataSample) {
		this.dataSample = dataSample;
	}

	public double getForce() {
		return force;
	}

	public void setForce(double force) {
		this.force = force;
	}

	public double getForceOnYYAxis() {
		return forceOnYYAxis;
	}

	public void setForceOnYYAxis(double forceOnYYAxis) {
		this.forceOnYYAxis = forceOnYYAxis;
	}

	public double getForceOnYZAxis() {
		return forceOnYZAxis;
	}

	public void setForceOnYZAxis(double forceOnYZAxis) {
		this.forceOnYZAxis = forceOnYZAxis;
	}

	public String getHand() {
		return hand;
	}

	public void setHand(String hand) {
		this.hand = hand;
	}

	public double getHookAcc() {
		return hookAcc;
	}

	public void setHookAcc(double hookAcc) {
		this.hookAcc = hookAcc;
	}

	public double getHookForce() {
		return hookForce;
	}

	public void setHookForce(double hookForce) {
		this.hookForce = hookForce;
	}

	/**
	 * Boolean getters use the is prefix, so JavaBeans tools see properties named hookFound,
	 * jabFound, punchFound and so on.
	 */
	public boolean isHookFound() {
		return hookFound;
	}

	public void setHookFound(boolean hookFound) {
		this.hookFound = hookFound;
	}

	public double getHookVelocity() {
		return hookVelocity;
	}

	public void setHookVelocity(double hookVelocity) {
		this.hookVelocity = hookVelocity;
	}

	public double getImpulse() {
		return impulse;
	}

	public void setImpulse(double impulse) {
		this.impulse = impulse;
	}

	public double getJabAcc() {
		return jabAcc;
	}

	public void setJabAcc(double jabAcc) {
		this.jabAcc = jabAcc;
	}

	public double getJabForce() {
		return jabForce;
	}

	public void setJabForce(double jabForce) {
		this.jabForce = jabForce;
	}

	public boolean isJabFound() {
		return jabFound;
	}

	public void setJabFound(boolean jabFound) {
		this.jabFound = jabFound;
	}

	public double getJabVelocity() {
		return jabVelocity;
	}

	public void setJabVelocity(double jabVelocity) {
		this.jabVelocity = jabVelocity;
	}

	public String getMatchDataPeakSummaryForce() {
		return matchDataPeakSummaryForce;
	}

	public void setMatchDataPeakSummaryForce(String matchDataPeakSummaryForce) {
		this.matchDataPeakSummaryForce = matchDataPeakSummaryForce;
	}

	public String getMatchDataPeakSummarySpeed() {
		return matchDataPeakSummarySpeed;
	}

	public void setMatchDataPeakSummarySpeed(String matchDataPeakSummarySpeed) {
		this.matchDataPeakSummarySpeed = matchDataPeakSummarySpeed;
	}

	public String getMatchDataDetails() {
		return matchDataDetails;
	}

	public void setMatchDataDetails(String matchDataDetails) {
		this.matchDataDetails = matchDataDetails;
	}

	public String getPunchData() {
		return punchData;
	}

	public void setPunchData(String punchData) {
		this.punchData = punchData;
	}

	public boolean isPunchFound() {
		return punchFound;
	}

	public void setPunchFound(boolean punchFound) {
		this.punchFound = punchFound;
	}

	public String getPunchType() {
		return punchType;
	}

	public void setPunchType(String punchType) {
		this.punchType = punchType;
	}

	public double getStraightAcc() {
		return straightAcc;
	}

	public void setStraightAcc(double straightAcc) {
		this.straightAcc = straightAcc;
	}

	public double getStraightForce() {
		return straightForce;
	}

	public void setStraightForce(double straightForce) {
		this.straightForce = straightForce;
	}

	public boolean isStraightFound() {
		return straightFound;
	}

	public void setStraightFound(boolean straightFound) {
		this.straightFound = straightFound;
	}

	public double getStraightVelocity() {
		return straightVelocity;
	}

	public void setStraightVelocity(double straightVelocity) {
		this.straightVelocity = straightVelocity;
	}

	public double getUnrecognisedAcc() {
		return unrecognisedAcc;
	}

	public void setUnrecognisedAcc(double unrecognisedAcc) {
		this.unrecognisedAcc = unrecognisedAcc;
	}

	public double getUnrecognisedForce() {
		return unrecognisedForce;
	}

	public void setUnrecognisedForce(double unrecognisedForce) {
		this.unrecognisedForce = unrecognisedForce;
	}

	public boolean isUnrecognizedPunch() {
		return unrecognizedPunch;
	}

	public void setUnrecognizedPunch(boolean unrecognizedPunch) {
		this.unrecognizedPunch = unrecognizedPunch;
	}

	public double getUnrecognizedVelocity() {
		return unrecognizedVelocity;
	}

	public void setUnrecognizedVelocity(double unrecognizedVelocity) {
		this.unrecognizedVelocity = unrecognizedVelocity;
	}

	public double getUpperCutAcc() {
		return upperCutAcc;
	}

	public void setUpperCutAcc(double upperCutAcc) {
		this.upperCutAcc = upperCutAcc;
	}

	public double getUpperCutForce() {
		return upperCutForce;
	}

	public void setUpperCutForce(double upperCutForce) {
		this.upperCutForce = upperCutForce;
	}

	public boolean isUpperCutFound() {
		return upperCutFound;
	}

	public void setUpperCutFound(boolean upperCutFound) {
		this.upperCutFound = upperCutFound;
	}

	public double getUpperCutVelocity() {
		return upperCutVelocity;
	}

	public void setUpperCutVelocity(double upperCutVelocity) {
		this.upperCutVelocity = upperCutVelocity;
	}

	public double getVelocity() {
		return velocity;
	}

	/**
	 * Like every setter here, this overwrites the field with whatever is passed, including
	 * negative, NaN or infinite values.
	 */
	public void setVelocity(double velocity) {
		this.velocity = velocity;
	}

	public boolean isVelocityFoundOnYYAxis() {
		return velocityFoundOnYYAxis;
	}

	public void setVelocityFoundOnYYAxis(boolean velocityFoundOnYYAxis) {
		this.velocityFoundOnYYAxis = velocityFoundOnYYAxis;
	}

	public boolean isVelocityFoundOnYZAxis() {
		return velocityFoundOnYZAxis;
	}

	public void setVelocityFoundOnYZAxis(boolean velocityFoundOnYZAxis) {
		this.velocityFoundOnYZAxis = velocityFoundOnYZAxis;
	}

	public double getVelocityOnYYAxis() {
		return velocityOnYYAxis;
	}

	public void setVelocityOnYYAxis(double velocityOnYYAxis) {
		this.velocityOnYYAxis = velocityOnYYAxis;
	}

	public double getVelocityOnYZAxis() {
		return velocityOnYZAxis;
	}

	public void setVelocityOnYZAxis(double velocityOnYZAxis) {
		this.velocityOnYZAxis = velocityOnYZAxis;
	}
}
