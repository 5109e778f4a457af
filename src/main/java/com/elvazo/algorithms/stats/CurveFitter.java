package com.elvazo.algorithms.stats;

/**
 * Levenberg-Marquardt least-squares fit. The fit runs in the constructor and leaves the fitted
 * values in the parameter array the function works on.
 */
final class CurveFitter {

	/** Most iterations of the fit. */
	private static final int MAX_ITERATIONS = 200;
	/** The fit stops when an accepted step lowers the cost by less than this fraction. */
	private static final double TOLERANCE = 1e-10;
	private static final double MAX_DAMPING = 1e12;

	/**
	 * @param owner the metrics the fit is made for
	 * @param function the model
	 * @param paramCount number of parameters
	 * @param pointCount number of data points
	 * @param points the data points (time, value)
	 * @param params the parameters, fitted in place (the function's own array)
	 */
	CurveFitter(GsrMetrics owner, FitFunction function, int paramCount, int pointCount, double[][] points,
			double[] params) {
		double damping = 1e-3;
		double current = function.sumSquaredResiduals(new double[paramCount]);
		for (int iteration = 0; iteration < MAX_ITERATIONS && !Double.isNaN(current); iteration++) {
			if (!function.buildJacobian(points, params)) {
				break;
			}
			double[][] normal = new double[paramCount][paramCount];
			double[] gradient = new double[paramCount];
			for (int i = 0; i < pointCount; i++) {
				double residual = function.getResidual(i);
				for (int a = 0; a < paramCount; a++) {
					double ja = function.getJacobian(i, a);
					gradient[a] += ja * residual;
					for (int b = 0; b < paramCount; b++) {
						normal[a][b] += ja * function.getJacobian(i, b);
					}
				}
			}
			boolean accepted = false;
			while (!accepted && damping < MAX_DAMPING) {
				double[][] damped = new double[paramCount][paramCount];
				double[] rhs = new double[paramCount];
				for (int a = 0; a < paramCount; a++) {
					System.arraycopy(normal[a], 0, damped[a], 0, paramCount);
					damped[a][a] += damping * Math.max(normal[a][a], 1e-12);
					rhs[a] = -gradient[a];
				}
				double[] step = solve(damped, rhs);
				if (step == null) {
					damping *= 10;
					continue;
				}
				double trial = function.sumSquaredResiduals(step);
				if (trial < current) {
					accepted = true;
					damping = Math.max(damping / 10, 1e-12);
					double gain = (current - trial) / Math.max(current, Double.MIN_VALUE);
					current = trial;
					if (gain < TOLERANCE) {
						iteration = MAX_ITERATIONS;
					}
				} else {
					double[] back = new double[paramCount];
					for (int a = 0; a < paramCount; a++) {
						back[a] = -step[a];
					}
					function.sumSquaredResiduals(back);
					damping *= 10;
				}
			}
			if (!accepted) {
				break;
			}
		}
	}

	/** Solves a small linear system by Gaussian elimination with pivoting; null when singular. */
	private static double[] solve(double[][] matrix, double[] rhs) {
		int n = rhs.length;
		for (int col = 0; col < n; col++) {
			int pivot = col;
			for (int row = col + 1; row < n; row++) {
				if (Math.abs(matrix[row][col]) > Math.abs(matrix[pivot][col])) {
					pivot = row;
				}
			}
			if (Math.abs(matrix[pivot][col]) < 1e-300 || Double.isNaN(matrix[pivot][col])) {
				return null;
			}
			double[] rowSwap = matrix[col];
			matrix[col] = matrix[pivot];
			matrix[pivot] = rowSwap;
			double valueSwap = rhs[col];
			rhs[col] = rhs[pivot];
			rhs[pivot] = valueSwap;
			for (int row = col + 1; row < n; row++) {
				double factor = matrix[row][col] / matrix[col][col];
				for (int k = col; k < n; k++) {
					matrix[row][k] -= factor * matrix[col][k];
				}
				rhs[row] -= factor * rhs[col];
			}
		}
		double[] x = new double[n];
		for (int row = n - 1; row >= 0; row--) {
			double sum = rhs[row];
			for (int k = row + 1; k < n; k++) {
				sum -= matrix[row][k] * x[k];
			}
			x[row] = sum / matrix[row][row];
		}
		return x;
	}
}
