/*
 * Bounded first-in, first-out queue of samples, each pairing a time array with a value array. It
 * also holds the names, labels and units of the channels the samples belong to. Producers call
 * enqueue; consumers check isBatchReady and then take rows with dequeueBatch. A throttled buffer
 * makes enqueue wait for room instead of refusing the sample at once.
 */
package com.elvazo.consensys.common;

import com.elvazo.driverUtilities.ConfigValue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingDeque;

public final class SampleBuffer
{
    public String       name;
    public boolean      autoStart;
    public List<String> channelNames;
    private List       channelLabels;
    private List       channelUnits;
    private List        sourceChannels;
    public int          batchSize;
    private int         capacity;
    private LinkedBlockingDeque queue;
    public int          deviceVersion;
    public int          minSamples;
    public int          versionId;
    public double          timeOffset;
    private boolean     closed;
    public int			fillCount;
  
    private boolean throttle = false;
    
    public SampleBuffer(String name, int batchSize, int capacity,  List sourceChannels)
    {
        this.autoStart = true;
        this.batchSize = 1000;
        this.capacity = 10000;
        this.name = name;
        this.batchSize = batchSize;
        this.capacity = capacity;
        this.sourceChannels = sourceChannels;
        this.channelNames = new ArrayList();
        this.channelLabels = new ArrayList();
        this.channelUnits = new ArrayList();
        // sourceChannels must hold ConfigValue items. The three metadata lists are filled in the
        // same order, so index i refers to one channel in each.
        for (final ConfigValue channel : (List<ConfigValue>) sourceChannels)
        {
            this.channelNames.add(channel.name);
            this.channelLabels.add(channel.getLabel());
            this.channelUnits.add(channel.units);
        }
        this.closed = false;
        // The deque is bounded by capacity, which must be at least 1 or the constructor throws
        // IllegalArgumentException.
        this.queue = new LinkedBlockingDeque(capacity);
    }
    
    public SampleBuffer(String name, int batchSize, int capacity,  List sourceChannels, boolean syncFlushing)
    {
    	this(name, batchSize, capacity, sourceChannels);
    	this.throttle = syncFlushing;
    }
    
    public final boolean enqueue(final double[] timeSample, final double[] values)
    {
        // Throttled buffers sleep 10 ms at a time while full. An interrupt ends the wait, keeps the
        // thread's interrupt status and returns false. offer still returns false if no room remains.
        if (throttle)
        {
	        // Wait until the queue has room again
	        while (queue.size() == this.capacity)
	        {
	        	System.out.println("Q TOO BIG SLEEP: " + queue.size());
				try 
				{
					Thread.sleep(10);
				} catch (InterruptedException e) 
				{
					Thread.currentThread().interrupt();
					return false;
				}
	        }
        }
        
        // offer never blocks: it adds at the tail and returns false if the deque is full.
        return this.queue.offer(new BufferedSample(timeSample, values));
    }
    
    public final int getQueueSize()
    {
        return this.queue.size();
    }
    
    public final int getCapacity()
    {
        return this.capacity;
    }
    
    public final boolean isBatchReady()
    {
        // For example, with batchSize 1000 this is false at 999 queued samples and true at 1000.
        return this.queue.size() >= this.batchSize;
    }
    
    /**
     * Removes count samples from the head in arrival order. At least count samples must be queued,
     * since peek on an empty deque yields null and pop throws NoSuchElementException. Each row
     * becomes the sample's own array, replacing the row first allocated.
     */
    public final SampleBatch dequeueBatch(final int count)
    {
        final BufferedSample sample = (BufferedSample)this.queue.peek();
        final double[][] x = new double[count][sample.timeSample.length];
        final double[][] y = new double[count][sample.values.length];
        for (int i = 0; i < count; ++i)
        {
            final BufferedSample current = (BufferedSample)this.queue.pop();
            x[i] = current.timeSample;
            y[i] = current.values;
        }
        return new SampleBatch(x, y);
    }
    
    public final boolean isFilled() 
	{
		// True only when fillCount is exactly 2000; this class never changes fillCount.
		return (fillCount == 2000);
	}
    
    public final String[] getChannelLabels()
    {
        return (String[]) this.channelLabels.toArray(new String[this.channelLabels.size()]);
    }
    
}
