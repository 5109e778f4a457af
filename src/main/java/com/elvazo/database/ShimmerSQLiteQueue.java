/*
 * Runs ShimmerSQLiteJob objects one at a time, in submission order, on a single worker thread that
 * owns one SQLite JDBC connection, opened on the file or in memory when no file is given. Callers
 * construct the queue, call start, submit jobs, then call shutdown and optionally join. The lock
 * object guards the queue, the closing and drainOnClose flags and currentJob, and is what the
 * worker waits on while idle. The connection runs with auto-commit off, and the worker rolls back
 * whenever a job throws or ends cancelled.
 */
package com.elvazo.database;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class ShimmerSQLiteQueue {

    private final File file;
    private final ThreadFactory threadFactory;
    private final Object lock = new Object();
    private final Queue queue = new LinkedList();

    private volatile Thread thread;
    /**
     * Once set it never clears, so a shut-down queue cannot be started again and every later
     * submit is cancelled.
     */
    private boolean closing = false;
    private boolean drainOnClose = false;
    /**
     * The job the worker is running, or null between jobs; shutdown reads it under the lock to
     * cancel it.
     */
    private ShimmerSQLiteJob currentJob;
    private Connection connection;

    public ShimmerSQLiteQueue() {
        this(null);
    }

    public ShimmerSQLiteQueue(File file) {
        this(file, Executors.defaultThreadFactory());
    }

    private ShimmerSQLiteQueue(File file, ThreadFactory threadFactory) {
        if(threadFactory == null) {
            throw new NullPointerException("threadFactory");
        } else {
            this.file = file;
            this.threadFactory = threadFactory;
        }
    }

    public final ShimmerSQLiteQueue start() {
        synchronized(this.lock) {
            // Repeat calls return the queue unchanged when a worker already exists or shutdown has
            // begun.
            if(this.thread != null || this.closing) {
                return this;
            }

            this.thread = this.threadFactory.newThread(this::runLoop);
            this.thread.setName("SQLiteQueue[" + (this.file == null?":memory:":this.file.getName()) + "]");
            this.thread.start();
        }

        return this;
    }

    public final ShimmerSQLiteQueue shutdown(boolean drain) {
        synchronized(this.lock) {
            if(!this.closing) {
                this.closing = true;
                this.drainOnClose = drain;
                // With drain set, the job now running is cancelled too and the worker stops
                // without starting queued ones; notifyAll wakes a worker idle in wait.
                if(this.drainOnClose && this.currentJob != null) {
                    this.currentJob.cancel();
                }

                this.lock.notifyAll();
            }
        }

        return this;
    }

    public final ShimmerSQLiteQueue join() throws InterruptedException {
        Thread queueThread;
        // Joining from the worker would wait on itself forever, so it is refused; a queue never
        // started or already finished returns at once because thread is null then.
        if((queueThread = this.thread) == Thread.currentThread()) {
            throw new IllegalStateException("Cannot join from queue thread");
        } else {
            if(queueThread != null) {
                queueThread.join();
            }

            return this;
        }
    }

    public final ShimmerSQLiteJob submit(ShimmerSQLiteJob operation) {
        boolean closing = false;
        synchronized(this.lock) {
            if(this.closing) {
                closing = true;
            } else {
                this.queue.add(operation);
                this.lock.notifyAll();
            }
        }

        // A job submitted after shutdown never enters the queue and is cancelled at once, outside
        // the lock.
        if(closing) {
            operation.cancel();
        }

        return operation;
    }

    public final boolean isClosing() {
        synchronized(this.lock) {
            return this.closing;
        }
    }

    private void runLoop() {
        try {
            String url = this.file == null?"jdbc:sqlite::memory:":"jdbc:sqlite:" + this.file.getAbsolutePath();
            Connection conn = DriverManager.getConnection(url);
            // With auto-commit off, a job's changes stay uncommitted until something commits on
            // the connection, which lets rollbackQuietly discard the work of a failing or
            // cancelled job.
            conn.setAutoCommit(false);
            this.connection = conn;
            Connection connection = this.connection;

            while(true) {
                // An interrupt ends the loop through the InterruptedException handler, which
                // restores the interrupt flag.
                if(Thread.interrupted()) {
                    throw new InterruptedException();
                }

                ShimmerSQLiteJob job;
                synchronized(this.lock) {
                    // Clearing currentJob and notifying marks the previous job as finished for any
                    // thread waiting on the lock.
                    this.currentJob = null;
                    this.lock.notifyAll();
                    // Checked before waiting and again after waking. Unless shutdown asked to drain,
                    // jobs already queued still run after shutdown, until the queue is empty.
                    if(this.closing && (this.drainOnClose || this.queue.isEmpty())) {
                        break;
                    }

                    // Waiting in a loop rechecks the condition after every wake, including
                    // spurious ones.
                    while(this.queue.isEmpty() && !this.closing) {
                        this.lock.wait();
                    }

                    if(this.closing && (this.drainOnClose || this.queue.isEmpty())) {
                        break;
                    }

                    this.currentJob = (ShimmerSQLiteJob)this.queue.poll();
                    job = this.currentJob;
                }

                try {
                    if(job != null) {
                        job.execute(this.connection);
                        if(job.isCancelled()) {
                            this.rollbackQuietly();
                        }
                    }
                } catch (Throwable t) {
                    this.rollbackQuietly();
                    // Any other failure of a job is dropped after the rollback so the next job
                    // still runs; ThreadDeath is rethrown so the thread can end.
                    if(t instanceof ThreadDeath) {
                        throw (ThreadDeath)t;
                    }
                }
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            // The connection is closed first, then thread is cleared under the lock, so join
            // returns at once and a later start can create a new worker unless the queue is
            // closing.
            if(this.connection != null) {
                try {
                    this.connection.close();
                } catch (SQLException e) {
                }
            }

            // jobs still waiting when the loop ends are cancelled
            List<ShimmerSQLiteJob> pendingJobs;
            synchronized(this.lock) {
                pendingJobs = new ArrayList<ShimmerSQLiteJob>(this.queue);
                this.queue.clear();
                this.thread = null;
            }

            // Pending jobs are cancelled from a copy outside the lock, and the final notifyAll
            // wakes any thread still waiting on it.
            pendingJobs.forEach(ShimmerSQLiteJob::cancel);
            synchronized(this.lock) {
                this.lock.notifyAll();
            }
        }

    }

    /**
     * Rolls back only when auto-commit is off and ignores any SQLException, so a failed rollback
     * never stops the loop.
     */
    private void rollbackQuietly() {
        try {
            if(this.connection != null && !this.connection.getAutoCommit()) {
                this.connection.rollback();
            }
        } catch (SQLException e) {
        }

    }
}
