/*
 * Runs at JVM shutdown, registered by GrpcServer's constructor, and stops the gRPC server, logging
 * to standard error before and after.
 */
package com.elvazo.managers.grpc;

final class ShutdownHook extends Thread
{
  private GrpcServer server;
  ShutdownHook(GrpcServer server){
	  super();
	  this.server = server;
  }

@Override
  public final void run() {
	System.err.println("*** shutting down gRPC server since JVM is shutting down");
	server.stop();
	System.err.println("*** server shut down");
}
}
