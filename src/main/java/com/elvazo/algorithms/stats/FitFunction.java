package com.elvazo.algorithms.stats;

/**
 * A model fitted by {@link CurveFitter}: it owns the parameters and the data, and reports the
 * residuals and the Jacobian of the residuals with respect to the parameters.
 */
interface FitFunction {

	/**
	 * Adds the deltas to the parameters, recomputes the residuals and returns the sum of their
	 * squares. All-zero deltas just evaluate the current parameters.
	 */
	double sumSquaredResiduals(double[] deltas);

	/** Computes the Jacobian at the given points and parameters; false when it cannot. */
	boolean buildJacobian(double[][] points, double[] currentParams);

	/** The residual of a point, from the last {@link #sumSquaredResiduals(double[])}. */
	double getResidual(int index);

	/** An entry of the Jacobian, from the last {@link #buildJacobian(double[][], double[])}. */
	double getJacobian(int row, int column);
}
