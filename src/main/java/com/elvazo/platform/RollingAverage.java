package com.elvazo.platform;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Average of the last capacity values, kept in a ring buffer where index points at the newest
 * value.
 */
public final class RollingAverage implements Serializable {
   private ArrayList    values   = null;
   private int          index    = -1;
   private int          capacity = 0;

   public RollingAverage(int numWindow) {
      this.capacity = numWindow;
      values = new ArrayList<Double>(numWindow);
      index = -1;
   }

   public final boolean isFull(){
		if(values.size() == capacity){
			return true;			
		} else{
			return false;
		}
   }
   
   /**
    * E.g. with capacity 3, adding 1, 2, 3, 4 leaves [4, 2, 3] with index 0. While filling, size
    * equals index, so the value is appended. A capacity of 0 divides by zero.
    */
   public final void add(Double val) {
      // if index reach capacity, it will be reset in (0 % capacity)
      index = (index + 1) % capacity;

      // if there are still empty slots
      if (values.size() <= index)
         values.add(index, val);

         // if filled, just change the specific val
      else
         values.set(index, val);
   }

   /**
    * Averages only the values stored so far. With none stored, 0/0 gives NaN.
    */
   public final double average() {
      double sum = 0;
      int count = values.size();
      for (int i = 0; i < values.size(); i++){   
    	  sum += (double) values.get(Math.floorMod((index-i),capacity));
      }
      return sum / count;
   }
}
