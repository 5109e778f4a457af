/*
 * Fits y = p0 + p1·exp(p2·x) to rows of (x, y), serving as the FitFunction of a CurveFitter built
 * in the constructor. sumSquaredResiduals shifts params in place and caches the residuals,
 * buildJacobian caches the partial derivatives, and getResidual and getJacobian read those caches,
 * so each reflects the latest call. params is the caller's initialParams array, which GsrMetrics
 * reads back after construction.
 */
package com.elvazo.algorithms.stats;

final class ExpFitter
implements FitFunction
{
  private double tolerance;
  private double bestCost;
  public double[] params;
  private int paramCount;
  private double weight;
  private double[][] data;
  private double[] residuals;
  private int pointCount;
  private double[][] jacobian;
  private GsrMetrics owner;

  public ExpFitter(GsrMetrics owner, double[][] data, double[] initialParams)
  {
    this.owner = owner;

    this.tolerance = 1.0E-006D;
    this.bestCost = 9.0E+099D;

    this.pointCount = 0;
    this.weight = 1.0D;

    // paramCount is taken from this three-element array before params is replaced, so the model
    // always has three parameters and initialParams needs at least three entries.
    this.params = new double[3];
    this.paramCount = this.params.length;

    this.residuals = null;
    this.params = initialParams;
    this.data = data;
    this.pointCount = data.length;
    this.residuals = new double[this.pointCount];

    this.jacobian = new double[this.pointCount][this.paramCount];

    // the fitter works on this instance through the FitFunction callbacks
    new CurveFitter(owner, this, this.paramCount, this.pointCount, data, initialParams);
  }

  @Override
  public final double sumSquaredResiduals(double[] deltas)
  {
    // Steps accumulate: each call adds deltas to the current params rather than to a fixed base,
    // so a zero step just re-evaluates.
    for (int i = 0; i < this.paramCount; i++) {
      this.params[i] += deltas[i];
    }
    double sum = 0.0D;

    for (int i = 0; i < this.pointCount; i++)
    {
      double observed = this.data[i][1];

      double modelled = this.params[0] + this.params[1] * Math.exp(this.params[2] * this.data[i][0]);

      this.residuals[i] = ((modelled - observed) * this.weight);
      sum += this.residuals[i] * this.residuals[i];
    }

    return sum;
  }

  @Override
  public final boolean buildJacobian(double[][] points, double[] currentParams)
  {
    for (int i = 0; i < this.pointCount; i++)
    {
      this.jacobian[i][0] = 1.0D;
      // Partial derivatives of the model are 1, exp(p2·x) and x·p1·exp(p2·x); for x = 2, p1 = 3
      // and p2 = -0.5 they are 1, about 0.368 and about 2.21.
      this.jacobian[i][1] = Math.exp(points[i][0] * currentParams[2]);

      this.jacobian[i][2] = (points[i][0] * currentParams[1] * Math.exp(points[i][0] * currentParams[2]));
    }

    if (this.jacobian == null) {
      System.out.println("Bad dBuildJacobian() exit 4");
      return false;
    }

    return true;
  }

  @Override
  public final double getResidual(int index)
  {
    return this.residuals[index];
  }

  @Override
  public final double getJacobian(int row, int column)
  {
    return this.jacobian[row][column];
  }
}
