package com.pelretec.punch;

import java.util.ArrayList;

import org.apache.commons.math.linear.DecompositionSolver;
import org.apache.commons.math.linear.MatrixUtils;
import org.apache.commons.math.linear.RealMatrix;
import org.apache.commons.math.linear.SingularValueDecomposition;
import org.apache.commons.math.linear.SingularValueDecompositionImpl;

/*
 * Calculates punch details from already prepared data.
 */
public class PunchCalculator implements Runnable
{

	private PunchBuffer punchBuffer;

	private PunchListener punchListener;
	
	private PunchDetails punchDetails;

	private int toeIdx = 0;
	
	private int peakIdx = 0;

	private int engageIdx = 0;

	private int disengageIdx = 0;	

	public PunchCalculator(PunchBuffer punchBuffer,
			PunchListener punchListener, PunchDetails punchDetails)
	{
		this.punchBuffer = punchBuffer;
		this.punchListener = punchListener;
		this.punchDetails = punchDetails;
	}
	
	/*
	 * Computes the punch indices, the acceleration and velocity for the frame,
	 * the velocity at engage and the impulse, and stores them in punchDetails.
	 */
	public void calcPunchDetails()
	{

		double[] accelerationVector = punchBuffer.getAccVector();
		
		/*
		 * Similar to gyroMatrix but a 1-D array with time values corresponding
		 * to the samples in the matrices.
		 */
		double[] timeFrame = punchBuffer.getTimeFrame();

		double[][] gyroData = punchBuffer.getGyroMatrix();

		double[][] highgData = punchBuffer.getHighGMatrix();

		/*
		 * index of peak, index when accelerometer begins to show acceleration,
		 * index when accelerometer finishes acceleration
		 */
		int[] idx = determineEngageDisengage(accelerationVector);
		peakIdx = idx[0];
		engageIdx = idx[1];
		disengageIdx = idx[2];
		punchDetails.setPeakIdx(peakIdx);
		punchDetails.setEngageIdx(engageIdx);
		punchDetails.setDisengageIdx(disengageIdx);

		/*
		 * find beginning of the punch:
		 * toe: index where acceleration starts to rise from 0
		 * plateauIdx: index of the flattest and highest part before engage.
		 */
		idx = findBeginingOfPunch(accelerationVector, timeFrame, engageIdx);
		toeIdx = idx[1];
		// A negative toe comes from getMinValueIdx returning -1 for an empty search. Clamping to 0
		// keeps the later row offsets from going past the start.
		if (toeIdx < 0){
			System.out.println("Toe index has negative value " + toeIdx);
			toeIdx = 0;
		}
		int plateauIdx = idx[0];
		punchDetails.setToeIdx(toeIdx);
		punchDetails.setPlateauIdx(plateauIdx);

		/*
		 * Acceleration and velocity gets calculated across the whole frame range
		 * from toe to disengage, in the lab frame, but only the velocity at the engage time
		 * and the impulse between engage and disengage are reported.
		 */
		ArrayList<double[][]> accelerationAndVelocity = assembleRotationMatrix(gyroData, highgData, toeIdx, disengageIdx + 1, false);
		
		// The end bound is exclusive, so passing disengageIdx + 1 includes the disengage sample.
		// Both arrays have disengageIdx + 1 - toeIdx rows.
		double[][] a = accelerationAndVelocity.get(0);
		double[][] v = accelerationAndVelocity.get(1);
		
		/*
		 * These details are for the whole frame and can be used for diagnosing the particular punch.
		 */
		punchDetails.setTimeFrame(timeFrame);
		punchDetails.setAccelerationForFrame(a);
		punchDetails.setVelocityForFrame(v);

		/*
		 * velocity just before engage
		 */
		double vx = v[(engageIdx - toeIdx - 1)][0];
		double vy = v[(engageIdx - toeIdx - 1)][1];
		double vz = v[(engageIdx - toeIdx - 1)][2];
		double vEngage = Math.sqrt((vx * vx) + (vy * vy) + (vz * vz));

		punchDetails.setVelocity(vEngage);

		/*
		 * impulse as the velocity change between engage and disengage
		 */
		double jx = v[(engageIdx - toeIdx)][0] - v[(disengageIdx - toeIdx)][0];
		double jy = v[(engageIdx - toeIdx)][1] - v[(disengageIdx - toeIdx)][1];
		double jz = v[(engageIdx - toeIdx)][2] - v[(disengageIdx - toeIdx)][2];

		double impulse = Math.sqrt((jx * jx) + (jy * jy) + (jz * jz));
		
		punchDetails.setImpulse(impulse);
	}

	/*
	 * Integrates the rotation of the sensor and returns the lab frame acceleration (index 0)
	 * and velocity (index 1) for the samples from beginIdx to endIdx.
	 */
	private ArrayList<double[][]> assembleRotationMatrix(double[][] gyroData,
			double[][] highgData, int beginIdx, int endIdx, boolean suppressCentripetal)
	{
		ArrayList<double[][]> accelerationAndVelocity = new ArrayList<double[][]>(3);
		int length = endIdx - beginIdx;
		double[][] a = new double[length][3];
		double[][] v = new double[length][3];

		// velocity vector
		double[] zero = { 0, 0, 0 };
		// rotation matrix
		double[][] rm = { { 1, 0, 0 }, { 0, 1, 0 }, { 0, 0, 1 } };
		/*
		 * Angular velocity of sensor in degrees/sec converted to radians/sec. These are time
		 * dependent and used in the transformation from the sensor frame to the lab frame.
		 */
		double wx = 0.0;
		double wy = 0.0;
		double wz = 0.0;

		// Indexed by absolute sample index, like gyroData and highgData, not by the frame row j.
		double[][] omegaSensor = new double[gyroData.length][3];
		/*
		 * Angular velocity of the sensor in the lab frame = rm * omegaSensor
		 */
		double[] omega = {0.0, 0.0, 0.0};

		/*
		 * Scale applied to the estimated radius of curvature used to remove the centripetal acceleration.
		 */
		double driftCorrection = -1.1;
		/*
		 * 0.001 sec = 1 millisec time step
		 */
		double tp = 0.001;
		int j = 0;
		/*
		 * only runs from beginIdx to endIdx.
		 * alab->ax, ay, az is result
		 * wx = angular velocity of sensor around the x-axis.
		 * wy = angular velocity of sensor around the y-axis.
		 * wz = angular velocity of sensor around the z-axis.
		 * x, y, and z are the natural axes of the sensor.
		 */
		for (int i = beginIdx; i < endIdx; i++)
		{
		    
			if(i < gyroData.length ){
				wx = Math.toRadians( gyroData[i][0] );
			 	omegaSensor[i][0] = wx;
			
				wy = Math.toRadians( gyroData[i][1] );
				omegaSensor[i][1] = wy;
				
				wz = Math.toRadians( gyroData[i][2] );
				omegaSensor[i][2] = wz;
			}

			// First-order rotation over one step: identity plus the skew matrix of omega times tp.
			// For example, wz = 1 rad/s puts 0.001 off the diagonal.
			double[][] wm = { { 1, (-wz) * tp, (wy) * tp },
			                  { (wz) * tp, 1, (-wx) * tp },
			                  { (-wy) * tp, (wx) * tp, 1 } };
			
			
			// Post-multiplying applies the step in the sensor's own axes. Swapping the operands
			// would rotate about lab axes instead.
			rm = multiply(rm,wm);
            		
			double[] alab = multiply(rm, highgData[i]);
			
			omega = multiply(rm, omegaSensor[i]);
			
			double[] rc = {0.0, 0.0, 0.0};
			// For j = 0 this reads row -1, which linAlgNorm reports as 0, so the first row never
			// gets a curvature correction.
			double magnitudeOfV = linAlgNorm(v, j-1);
		    // This tests the absolute sample index i, not j. When beginIdx > 5, the correction can
		    // start on the second row.
		    if(i > 5 && magnitudeOfV > 0 ){
			    // Splits alab into the part along the previous velocity and the part perpendicular
			    // to it.
			    double[] Apara = multiply(v[j-1], dot(alab, v[j-1])/(magnitudeOfV*magnitudeOfV));
			    double[] Aperp = subtraction(alab, Apara);

			    double magnitudeOfAperp = linAlgNorm(Aperp);

			    if(magnitudeOfAperp > 0){
			    	// rc has magnitude |v|^2 / |Aperp| / 1.1 and points opposite Aperp because
			    	// driftCorrection is negative. For example, |v| = 2 and |Aperp| = 4 give about
			    	// 0.909.
			    	rc = multiply(Aperp, (magnitudeOfV*magnitudeOfV)/(magnitudeOfAperp* magnitudeOfAperp)/driftCorrection );
			    }
		    }
		    
			// omega x (omega x rc); a zero rc gives zero, so no correction is subtracted.
			double[] centripetalAccleration = cross(omega, cross(omega, rc));

			if(suppressCentripetal){
				a[j] = alab;
			}
			else{
				a[j] = subtraction(alab, centripetalAccleration);
			}
			
			// vp = a*tp+wm*(v0)
			if (j == 0)
			{
				// The velocity starts at rest at the first sample of the frame.
				v[j] = zero;
			}
			else
			{
				double[] v1 = multiply(a[j], tp);
				double [] v2 = multiply(wm,v[j-1]);
				v[j] = sum(v1,v2);
			}
			j++;
		}

		/*
		 * 0 = index of x-component
		 * 1 = index of y-component
		 * 2 = index of z-component
		 * engageIdx is more like initiation of punch
		 */
		boolean isStraight = isColumnGreater(v, 0, 2, 1, engageIdx - beginIdx);
		// Checks x velocity > z velocity for the rows of the samples after beginIdx up to the one
		// before engage. The nested call passes true, so it never recurses a second time.
		if( isStraight & ! suppressCentripetal)
		{
			punchDetails.setSuppressCentripetal(true);
			return assembleRotationMatrix(gyroData, highgData, toeIdx, disengageIdx + 1, true);			
		}
		
		accelerationAndVelocity.add(a);
		accelerationAndVelocity.add(v);
		return accelerationAndVelocity;
	}
	
	/**
	 * True only if columnA exceeds columnB on every row in [startIdx, endIdx). An empty range
	 * gives true, and any exception, such as an index out of range, gives false.
	 */
	private boolean isColumnGreater(double[][] data, int columnA, int columnB, int startIdx, int endIdx){
		
		try
		{
			for(int i = startIdx; i < endIdx; i++)
			{
				if(data[i][columnA] > data[i][columnB] ){
					continue;
				}
				else return false;
			}
		}
		catch(Exception ex)
		{
			System.out.println("Exception in isColumnGreater() " + ex.getMessage());
			return false;
		}
		return true;
	}
	

	/* 
	 * Vector and matrix helpers.
	 */
	
	
	/**
	 * Calculates the cross product of tow 3D data arrays. 
	 * a and b should have equal length of 3 and the result
	 *  will as well.
	 * 
	 * @param a the first data array
	 * @param b the second data array
	 * @return the cross product of tow 3D data arrays
	 */
	private static double[] cross(double[] a, double[] b) {
	    if(a.length!=b.length)
	        throw new IllegalArgumentException("The dimensions have to be equal!");
	    if(a.length!=3)
	        throw new IllegalArgumentException("The cross required 3 dimensions arrays!");
	    
	    double[] res = new double[a.length];
	    
        res[0] = a[1]*b[2]-a[2]*b[1];

        // Same as a[2]*b[0] - a[0]*b[2].
        res[1] = -(a[0]*b[2]-a[2]*b[0]);

        res[2] = a[0]*b[1]-a[1]*b[0];
	    
	    
	    return res;
	}
	
	/**
	 * Calculates the dot product of tow data arrays. 
	 * a and b should have equal length.
	 * 
	 * @param a the first data array
	 * @param b the second data array
	 * @return the dot of tow data arrays
	 */
    public static double dot(double[] a, double[] b)    {
        if(a.length!=b.length)
            throw new IllegalArgumentException("The dimensions have to be equal!");

        double sum = 0;
        for(int i=0;i<a.length;i++)
            sum+=a[i]*b[i];

        return sum;
    }
    
    // compute subtraction of two vectors
   private double[] subtraction(double[] a, double[] b){
        if (a.length != b.length) {
            throw new RuntimeException("Illegal matrix dimensions.");
        }
        double[] res = new double[a.length];

        for (int i = 0; i < res.length; i++) {
            res[i] = a[i] - b[i];
        }
        return res;
    }

    // compute norm of vectors for linear algebra
    private static double linAlgNorm(double[] data)
	{
		// Uses only the first three components, whatever the array length.
		return Math.sqrt(data[0]*data[0] + data[1]*data[1] + data[2]*data[2]);
	}

	private static double linAlgNorm(double[][] data, int idx)
	{
		// Out-of-range rows count as zero length, so callers may pass j - 1 when j is 0.
		if (idx < 0) 
		{
			return 0.0;
		}
		if (idx  >= data.length)
		{
			return 0.0;
		}
		return linAlgNorm(data[idx]);
	}

    // compute sum of two vectors 
    private static double[] sum(double[] a, double[] b){
        if (a.length != b.length) {
            throw new RuntimeException("Illegal matrix dimensions.");
        }
        double[] y = new double[a.length];
        for (int i = 0; i < y.length; i++) {
                y[i] = a[i] + b[i];
        }
        return y;
    }

    // return A*x
    private static double[] multiply(double[][] A, double[] x) {
        int m = A.length;
        // Column count is taken from the first row; an empty A throws.
        int n = A[0].length;
        if (x.length != n) {
                throw new RuntimeException("Illegal matrix dimensions.");
        }
        double[] y = new double[m];
        for (int i = 0; i < m; i++) {
            for (int j = 0; j < n; j++) {
                y[i] += A[i][j] * x[j];
            }
        }
        return y;
    }
    
   private static double[] multiply(double[] A, double x ){
        double[] y = new double[A.length];
            for (int i = 0 ; i < A.length; i++) {
               y[i] += A[i] * x;   
            }
        return y;
    }

    // return A*B
    private static double[][] multiply(double[][] A, double[][] B) {
        int mA = A.length;
        int nA = A[0].length;
        int mB = B.length;
        int nB = B[0].length;
        if (nA != mB) {
            throw new RuntimeException("Illegal matrix dimensions.");
        }
        double[][] C = new double[mA][nB];
        for (int i = 0; i < mA; i++) {
            for (int j = 0; j < nB; j++) {
                for (int k = 0; k < nA; k++) {
                    C[i][j] += A[i][k] * B[k][j];
                }
            }
        }
        return C;
}
	
/*
 * Least squares straight line fit; returns {slope, intercept}.
 */
private double[] polyfit( double[] time, double[] data)
{
	// 2 = number of coefficients (straight line) 
	double [][]rhc = new double [time.length][2];
	double[] scale = new double [2];
	double sum1 = 0.0;
	double sum2 = 0.0;
			
	for( int i = 0; i < rhc.length; i++)
	{
		rhc[i] = new double[]{time[i], 1.0};
		sum1 += rhc[i][0]*rhc[i][0];
		sum2 += rhc[i][1]*rhc[i][1];
	}
	// Each column is scaled to unit norm before the SVD, and the coefficients are divided back
	// afterwards. For 10 samples the constant column's scale is sqrt(10), about 3.162. All-zero
	// times give a zero scale and NaN entries.
	scale[0] = Math.sqrt(sum1);
	scale[1] = Math.sqrt(sum2);

	for( int i = 0; i < rhc.length; i++)
	{
		rhc[i][0] = rhc[i][0]/scale[0];
		rhc[i][1] = rhc[i][1]/scale[1];
	}
	RealMatrix matrix = MatrixUtils.createRealMatrix(rhc);
	SingularValueDecomposition svd =new SingularValueDecompositionImpl(matrix);
	
	DecompositionSolver ds = svd.getSolver();
	
	// For more rows than columns, the SVD solver returns the least-squares solution; data must
	// match time in length.
	double[] polyCoefsFit = ds.solve(data);
	polyCoefsFit[0] /=scale[0];
	polyCoefsFit[1] /=scale[1];
	return polyCoefsFit;
}

	/*
	 * Fits straight lines to consecutive windows of fitIncrement samples, going backwards from endIdx.
	 * arrays gets filled with:
	 * slope array
	 * level array (acceleration at the start of each window)
	 * indices array (start index of each window)
	 * Returns the fit coefficients of each window.
	 */
	private double[][] getPolyFit(double[] data, double[] time, int endIdx, ArrayList<double[]> arrays)
	{
		// Window size, fit Increment; used for plateau calculation..
		int fitIncrement = 10;
		// Integer division drops the leftover samples at the start. For example, endIdx 47 gives 4
		// windows, [37,47) down to [7,17), and samples 0 to 6 are never fitted. Below 10, there
		// are no windows and all arrays are empty.
		int size = (endIdx/fitIncrement);
		double[] slope = new double[size];
		double[] level = new double[size];
		double[] indices = new double[size];
		double[] x = new double[fitIncrement];
		double[] y = new double[fitIncrement];
		double[][] plateauFit = new double[size][2];

		// Window 0 is the one nearest endIdx; later entries move toward the start.
		for (int i = 0; i < size; i++)
		{
			int startIdx = endIdx - fitIncrement;
			for(int j = 0; j < fitIncrement; j++)
			{
				x[j] = time[startIdx + j];
				y[j] = data[startIdx + j];
			}
						
			double[]polyCoefsFit = polyfit(x, y);
			slope[i] = polyCoefsFit[0];
			level[i] = data[startIdx];
			indices[i] = startIdx;
			plateauFit[i] = polyCoefsFit;
			endIdx = startIdx;
		}
		arrays.clear();
		arrays.add(slope);
		arrays.add(level);
		arrays.add(indices);
		return plateauFit;
	}
	
	private double[] absTransformation(double[] data1, double coef1, double[] data2, double coef2)
	{
		double[] result = new double[(data1.length > data2.length)? data2.length : data1.length];
		for(int i = 0; i < result.length; i++){
			// Relative distance of the slope from the flattest times relative distance of the
			// level from the highest; smaller means flatter and higher. For example, slope 0.002
			// vs 0.001 gives 1, level 8 vs 10 gives 0.2, and the product is 0.2. coef1 must not be
			// zero.
			result[i] = (Math.abs((data1[i] - coef1)/coef1)*Math.abs(data2[i] - coef2)/coef2);
		}
		return result;
	}

	private double[] absTransformation1(double[] data1, double coef1, double[] data2, double coef2)
	{
		double[] result = new double[(data1.length > data2.length)? data2.length : data1.length];
		for(int i = 0; i < result.length; i++){
			// As in absTransformation, here from the steepest slope and the lowest level.
			result[i] = Math.abs((data1[i] - coef1)/coef1)*Math.abs((data2[i] - coef2)/coef2);
		}
		return result;
	}

	private  double getMaxValue(double[] data)
	{
		// An empty array gives 0.0.
		double max = 0.0;
		if(data.length > 0){
			max = data[0];
			for(int i = 1; i < data.length; i++){
				if(max < data[i])
				{
					max = data[i];
				}
			}
		}
		return max;
	}
	
	private int getMinValueIdx(double[]array)
	{
		// -1 for an empty array. Strict comparison keeps the first index on ties.
		int idx = -1;
		if(array.length > 0){
			double minValue = array[0];
			idx = 0;
			for(int i = 0; i < array.length; i++){
				if(minValue > array[i])
				{
					minValue = array[i];
					idx = i;
				}
			}
		}
		return idx;
	}

	private double getMinValue(double[] data)
	{
		double min = 0.0;
		if(data.length > 0){
			min = data[0];
			for(int i = 1; i < data.length; i++){
				if(min > data[i])
				{
					min = data[i];
				}
			}
		}
		return min;
	}
	
	private double getMinAbsValue(double[] data)
	{
		// An empty array throws; the caller's catch handles it.
		double min = Math.abs(data[0]);
		for(int i = 1; i < data.length; i++){
			double val = Math.abs(data[i]);
			if(min > val )
			{
				min = val;
			}
		}
		return min;
	}

	private int[] determineEngageDisengage(double[] acceleration)
	{
		/*
		 * Getting acceleration peak works hand in hand with the getting engage/ disengage.
		 */
		int peakIdx = getMaxValueIdx(acceleration);
		
		/*
		 .* Engage               Peak                    Disengage
		 .*   \                   ^                     /
		 .*     \               /     \                /
		 .*       \           /         \            /
		 */
		int engageIdx = 0;
		int disengageIdx = acceleration.length - 1;
		
		int[] idxAry = {peakIdx, engageIdx, disengageIdx};
		
		/*
		 * Typical width of the punch peak in samples. The thrust plateau level is taken
		 * twice this distance before the peak.
		 */
		int typicalPeakWidth = 10;
				
		
		double thrustPlateauLevel = acceleration[peakIdx];
		try
		{
			// Plateau level is the sample 20 before the peak. A peak within the first 20 samples
			// falls back to 0.0.
			thrustPlateauLevel = acceleration[peakIdx - 2*typicalPeakWidth];
		}
		catch(IndexOutOfBoundsException ide)
		{
			thrustPlateauLevel = 0.0;
		}
		
		/*
		 * Engage point, the beginning of the punch.
		 * Condition for finding engage point. If at engage point,
		 * acceleration drops no more than 70% of its peak value.
		 */
		double thresholdDropFractionA = 0.7;
		int thresholdJerkA = -3;
		// Threshold is 30% of the way from plateau to peak. For example, plateau 2 and peak 12
		// give 5.
		double thresholdDropLevelA = thrustPlateauLevel + (1.0 - thresholdDropFractionA) * (acceleration[peakIdx] - thrustPlateauLevel );
		double[] accelerationBeforePeak = getReversArrayCopy(acceleration, peakIdx);
		// Number of samples back from the peak to the first one below the threshold. If none is
		// found, engage stays at 0.
		int dropToThresholdIdx = getIdxByStatement(accelerationBeforePeak, thresholdDropLevelA, -1);
		int distanceThresholdToBaseA = 0;
		int baseDistanceBeforePeak = 0;
		if(dropToThresholdIdx > -1){		
			double[] baseCandidates = getDifference(getReversArrayCopy(acceleration, peakIdx - dropToThresholdIdx));
			// Differences of a reversed copy are minus the forward rise per sample. The first
			// value above -3 marks where the rise drops under 3 per sample.
			distanceThresholdToBaseA = getIdxByStatement(baseCandidates, thresholdJerkA, 1);
			if(distanceThresholdToBaseA > -1)
			{
				baseDistanceBeforePeak = dropToThresholdIdx + distanceThresholdToBaseA;
				// For example, a drop 4 back and a base 2 further back give engage = peak - 6.
				engageIdx = peakIdx -  baseDistanceBeforePeak;
				idxAry[1] = engageIdx;
			}
		}
		
		/*
		 *	Disengage point, the end of the punch.
		 * Condition for finding disengage point. If at disengage, point,
		 * acceleration drops no more than 70% of its peak value.
		 */	 
		double thresholdDropFractionB =  0.7;
		int thresholdJerkB = 0;
		int distanceThresholdToBaseB = 0;
		int baseDistanceAfterPeak = 0;
		double thresholdDropLevelB = thrustPlateauLevel + (1.0 - thresholdDropFractionB) * (acceleration[peakIdx] - thrustPlateauLevel );
		// The third argument drops that many trailing samples, so the copy runs from the peak to
		// one before the last sample.
		double[] accelerationAfterPeak = getForwardArrayCopy(acceleration, peakIdx, 1);		
		dropToThresholdIdx = getIdxByStatement(accelerationAfterPeak, thresholdDropLevelB, -1);			
		// If nothing falls below the threshold, disengage stays at the last index.
		if(dropToThresholdIdx > -1)
		{
			double[] baseCandidates = getForwardArrayCopy(acceleration, peakIdx + dropToThresholdIdx, 0);
			/*
			 * Search forward for whichever is the first: jerk > 0 or value < thrustPlateauLevel
			 */
			distanceThresholdToBaseB = getIdxByORStatement(baseCandidates, thresholdJerkB, thrustPlateauLevel);			
			if(distanceThresholdToBaseB > -1)
			{
				baseDistanceAfterPeak = dropToThresholdIdx + distanceThresholdToBaseB;
				disengageIdx = peakIdx + baseDistanceAfterPeak;
				idxAry[2] = disengageIdx;
			}
		}
		
		return idxAry;
	}
	
	private int getIdxByORStatement(double[] data, int jerk, double level)
	{
		int idx = -1;
		for(int i = 0; i < data.length - 1; i++)
		{
			if(data[i+1] - data[i] > jerk || data[i] < level){
				return i;
			}
		}
		return idx;
	}

	/*
	 * gets index of the first element that matches the condition:
	 * -1 = statement is <
	 * 0 = statement is ==
	 * 1 = statement is >
	 */
	private int getIdxByStatement(double[]data, double value, int statement)
	{
		int idx = -1;
		for(int i = 0; i < data.length; i++)
		{
			// Statement codes other than -1, 0 and 1 never match, so the result is -1.
			switch(statement){
			case -1:
				if(data[i] < value){
					return i;
				}
				break;
			case 0:
				if(data[i] == value){
					return i;
				}
				break;
			case 1:
				if(data[i] > value){
					return i;
				}
				break;
			}
		}
		return idx;
	}
	
	private double[] getReversArrayCopy(double[]data, int idx){
		// Returns data[idx] down to data[0]. For example, idx 3 gives {d3, d2, d1, d0}.
		double[] arr = new double[(idx+1)];
		for(int i = 0; i < arr.length; i++)
		{
			arr[i] = data[idx];
			idx--;
		}
		return arr;
	}
	
	private double[] getForwardArrayCopy(double[]data, int idx, int endIdx){		
		// For example, a length of 100, idx 60 and endIdx 1 give 39 elements, d60 to d98.
		double[] arr = new double[(data.length - idx - endIdx)];
		for(int i = 0; i < arr.length; i++)
		{
			arr[i] = data[idx];
			idx++;
		}
		return arr;
	}
	
	// arr[i] = data[i+1] - data[i]
	private double[] getDifference(double[] data)
	{
		// Needs at least one element; an empty input gives a negative array size.
		double[] arr = new double[data.length -1];
		for(int i = 0; i < arr.length; i++)
		{
			arr[i] = data[i+1] - data[i];
		}
		return arr;
	}
	
	/*
	 * To calculate beginning of punch using combinations of slope and level.
	 * Returns {plateauIdx, toeIdx}.
	 */ 
	private int[] findBeginingOfPunch(double[] data, double[] time, int endIdx)
	{
		// Clamps the divisors in the indicator functions away from zero.
		double smallest_float = 0.000001;

		int[] idx = new int[2];
		/*
		 * Filled with the slope, level and indices arrays of the fits.
		 */
		ArrayList<double[]> resArrays = new ArrayList<double[]>();
		
		
		int plateauIdx = 0;
		/*
		 * position of flat & high 
		 */
		int flattestAndHighestIndex = 0;
		double slopeFlattest = 0.0;
		double minSlope = 0.0;
		double levelHighest = 0.0;
		try{ 	
			/*
			 * Look for flat & high plateau before endIdx.
			 */
			getPolyFit(data, time, endIdx, resArrays);
			double[] slope = resArrays.get(0);
			double[] level = resArrays.get(1);
			double[] indices = resArrays.get(2);

			minSlope = getMinAbsValue( slope);
			slopeFlattest = (minSlope > smallest_float) ? minSlope : smallest_float;
			levelHighest = getMaxValue (level);
			
			double[] indicatorFlatHigh = absTransformation(slope, slopeFlattest, level, levelHighest);
			flattestAndHighestIndex = getMinValueIdx (indicatorFlatHigh);
			// Plateau is the start index of the chosen window. On any failure it stays 0.
			plateauIdx = (int) indices[flattestAndHighestIndex];
		}catch(Exception ex){
			System.out.println("Error. Something wrong in plateau index calculation. " + ex.getMessage());
			System.out.println("Details: Min Slope =" + minSlope + ", Flattest And Highest Index = " + flattestAndHighestIndex + ", Slope Flattest = " + slopeFlattest + ", Level Highest = " + levelHighest);
		}
		idx[0] = plateauIdx;
		
		int toeIdx = 0;
		/*
		 * position of toe i.e. index of calculated onset of compression.
		 */
		int steepestAndLowestIndex = 0;
		double slopeHighest = 0.0;
		double minLevel = 0.0;
		double levelLowest = 0.0;
		try{

			/*
			 * Fits before the previously determined plateau index
			 */
			double[][] slopeEqn = getPolyFit(data, time, plateauIdx, resArrays);
			double[] slope = resArrays.get(0);
			double[] level = resArrays.get(1);
			double[] indices = resArrays.get(2);
			
			/*
			 * look for steepest and lowest
			 */
			slopeHighest = getMaxValue (slope);
			minLevel = getMinValue (level);
			levelLowest = (minLevel > smallest_float) ? minLevel : smallest_float;
			
			double[] indicatorSteepLow = absTransformation1(slope,slopeHighest, level, levelLowest);
			steepestAndLowestIndex = getMinValueIdx (indicatorSteepLow);
			/*
			 *  y = m*t+b; 0 = m*t+b; t=-b/m
			 *  Finds the time where the steepest and lowest fit line crosses zero acceleration.
			 */
			int accTime = 0;
			double b = slopeEqn[steepestAndLowestIndex][1];
			double m = slopeEqn[steepestAndLowestIndex][0];
			// A zero slope makes tInt infinite, every distance infinite, and the toe index 0.
			double tInt = (accTime - b)/m;
			// The toe is only searched among samples before the plateau.
			double []t = new double[plateauIdx];
			for (int i = 0; i < t.length; i++)
			{
				t[i] = Math.abs(time[i] - tInt);
			}
			/*
			 * Select index with the time closest to the intersection time
			 */
			toeIdx = getMinValueIdx (t);
		}catch(Exception ex){
			System.out.println("Error. Something wrong in toe idx calculation. " + ex.getMessage()); 
			System.out.println("Details: Slope Highest =" + slopeHighest + ", Min Level = " + minLevel + ", Level Lowest = " + levelLowest + ", Steepest And Lowest Index = " + steepestAndLowestIndex);
		}
		
		idx[1] = toeIdx;

		return idx;
	}
	
	/*
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run()
	{
		try {

			long startTime = System.currentTimeMillis();
			
			System.out.println("Run Punch calculation....");
			
			boolean bufferIsReady = false;

			do {
				/*
				 * waits on punch buffer for prepare data to return true
				 */
				synchronized (punchBuffer) {
					// Rechecked after every wake-up, so a spurious or early notify just waits
					// again.
					bufferIsReady = punchBuffer.prepareData();
					if (!bufferIsReady) {
						System.out.println("Wait samples to complete punch buffer");
						// Releases the buffer's monitor while waiting. An interrupt ends up in the
						// catch below.
						punchBuffer.wait();
					}
				}
			} while (!bufferIsReady);

			long punchBufferTime = System.currentTimeMillis();

			calcPunchDetails();
			
			long punchCalulationTime = System.currentTimeMillis();
			
			System.out.println("============== =============== Punch Calculation Time =========================");
			System.out.println("Punch buffer preparation: " + (punchBufferTime - startTime) + " ms");
			System.out.println("Speed and impulse calculation: " + (punchCalulationTime - punchBufferTime) + " ms");
			System.out.println("============================== Total Punch Calculatuion Time: " + (punchCalulationTime - startTime) + " ms ==========");
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			// In finally, so the listener gets called once per run even when the calculation
			// throws, possibly with partly filled details.
			punchListener.punchOccurred(punchDetails);
		}
	}
	
	/*
	 * Finds the index of the maximum value in the array. 
	 * @param array
	 * @return index of the maximum, -1 for an empty array.
	 */
	private static int getMaxValueIdx(double[]array)
	{
		int idx = -1;
		if(array.length > 0){
			idx = 0;
			double maxValue = array[0];
			for(int i = 0; i < array.length; i++){
				if(maxValue < array[i])
				{
					maxValue = array[i];
					idx = i;
				}
			}
		}
		return idx;
	}
		
}
