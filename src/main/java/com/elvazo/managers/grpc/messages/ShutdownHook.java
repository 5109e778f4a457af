/*
 * JVM shutdown hook that calls shutdown on the wrapped NeuroHomeServer's gRPC server, logging to
 * standard error before and after.
 */
package com.elvazo.managers.grpc.messages;

final class ShutdownHook extends Thread {
  /** Stop the server if jvm exits. */
  private NeuroHomeServer server;

  ShutdownHook(NeuroHomeServer server) {
	  super();
	  this.server = server;
  }

  @Override
  public final void run() {
    System.err.println("*** shutting down gRPC server since JVM is shutting down");
    this.server.server.shutdown();
    System.err.println("*** server shut down");
  }
}
