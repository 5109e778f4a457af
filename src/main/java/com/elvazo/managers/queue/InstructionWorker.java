package com.elvazo.managers.queue;

import com.elvazo.driver.ShimmerNode;
import com.elvazo.driver.commands.AmCommand;
import com.elvazo.driver.commands.StatusMessage;
import com.elvazo.spanComms.SpanException;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Worker thread that sends queued instructions one at a time, in queue order. When the queue is
 * empty, what it does next depends on the device mode.
 */
public final class InstructionWorker extends Thread {

  private SpanDriver manager;

  public InstructionWorker(SpanDriver theManager) {
    this.manager = theManager;
  }

  private Lock lock = new ReentrantLock();
  private Condition condition = lock.newCondition();

  /**
   * The whole loop holds this thread's monitor. wakeUp takes only the lock, so it does not block
   * on that monitor.
   */
  @Override
  public final synchronized void run() {
    // The loop ends when running is cleared. The final branch does this, and it also sets the mode
    // to IDLE.
    while (manager.running) {
      /*
       * local copy of list size
       */
      int listSize1 = manager.queue.size();
      if (listSize1 > 0) {
        if (manager.busy) {
          manager.running = false;
        }
        // Reads the head without removing it, so the instruction stays queued while it is sent. It
        // is removed only after sending.
        synchronized (manager.queue) {
          manager.currentMessage = (Instruction) manager.queue.get(0);
        }
        if (manager.currentMessage != null) {
          manager.logger.log(
              "Processing Instruction:" + manager.currentMessage.describe() + "\tSTART");
          /*
           * flag whether the current instruction is a status request
           */
          if (manager.currentMessage.command == AmCommand.SHIMMER_STATUS_REQUEST) {
            manager.device.setStatusRequested(true);
          } else {
            manager.device.setStatusRequested(false);
          }
          /*
           * sdSync takes the time of sending as its payload, in ticks of a 32.768 kHz clock
           */
          if (manager.currentMessage.command == AmCommand.SHIMMER_SD_SYNC) {
            // Payload is milliseconds times 32.768, e.g. 1000 ms gives 32768 ticks, as an 8-byte
            // big-endian long. This replaces the instruction's payload array, so a shared instance
            // keeps the last stamp.
            byte[] array = ByteBuffer
                .allocate(8)
                .order(ByteOrder.BIG_ENDIAN)
                .putLong((long) (System.currentTimeMillis() * 32.768))
                .array();
            manager.currentMessage.payload = array;
          }
          // A send failure is only recorded. The instruction is still dequeued below and is not
          // retried here.
          try {
            /* execute the command */
            manager.sendInstruction(manager.currentMessage);
          } catch (SpanException spe) {
            manager.pendingException = spe;
          }
          try {
            manager.logger.log(
                "Processing Instruction:" + manager.currentMessage.describe() + "\tFINISHED");
            /* dequeue the processed command */
            synchronized (manager.queue) {
              manager.queue.remove(0);
            }
          } catch (IndexOutOfBoundsException iobe) {
            manager.logger.log("IndexOutOfBoundsException ERROR:"
                + manager.currentMessage.describe()
                + "\tList Size:"
                + listSize1);
            iobe.printStackTrace();
          }
        }
        /*
         * continue to next loop and see if the list has anything more in it...
         */
      } else if (manager.device.mode == DeviceMode.SPECTRUMANALYZER) {
        // There is no wait in this mode, so the loop keeps flushing while the queue stays empty.
        manager.device.flushCount++;
        try {
          /* if there is no data in list, then flush the comms read buffer */
          manager.protocol.flush();
        } catch (SpanException spe) {
          manager.pendingException = spe;
        }
      } else if (manager.device.mode == DeviceMode.STREAMING) {
        // The request is cleared first, so one request gives one status message, one session count
        // increment per node and one register write.
        if (manager.loggingRequested) {
          /*
           * we need to change the global logging state
           */
          manager.loggingRequested = false;
          manager.timestamp = System.currentTimeMillis();
          /*
           * Encapsulate the logging status message to be consumed by internal implementers.
           */
          StatusMessage statusMessage = new StatusMessage(25, Long.valueOf(manager.timestamp));
          /*
           * Dispatch the logging status message to the consumers
           */
          manager.dispatchMessage(statusMessage);
          for (ShimmerNode theShimmerNode : manager.device.nodes.values()) {
            theShimmerNode.sessionCounter += 1L;
          }
          try {
            manager.protocol.writeRegister(0xFFFF, manager.statusBytes);
          } catch (SpanException spe) {
            spe.printStackTrace();
            manager.pendingException = spe;
          }
          // Timeout is timeoutFactor times sample period times 1000. For example, factor 2 and
          // period 0.5 give 1000.
          manager.device.loggingTimeout.start(
              (long) (SpanManager.timeoutFactor * (manager.device.getSamplePeriod() * 1000)));
        } else if (manager.active) {
          /* wait in streaming mode until woken up */
          lock.lock();
          try {
            // The queue is checked again under the lock before waiting. There is no re-check after
            // waking. The loop simply re-reads the queue and mode. An interrupt is printed and the
            // loop continues.
            if (manager.queue.size() == 0) {
              condition.await();
            }
          } catch (InterruptedException ie) {
            ie.printStackTrace();
          } finally {
            lock.unlock();
          }
        }
        /*
         * continue to next loop and see if the list has anything more in it...
         */
      } else {
        /*
         * no instructions remain in queue and the device is neither analysing nor streaming
         */
        manager.running = false;
        manager.device.setMode(DeviceMode.IDLE);
      }
    }
  }

  /**
   * Signals under the same lock as the await. A signal sent while the worker is not waiting has no
   * effect.
   */
  public final void wakeUp() {
    lock.lock();
    condition.signal();
    lock.unlock();
  }
}
