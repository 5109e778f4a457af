package com.elvazo.bsl.bootstm32;

import com.elvazo.driverUtilities.DebugLogger;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import jssc.SerialPortException;

/**
 * Programs a binary firmware image into an STM32 through its USART bootloader, over a
 * {@link BootSerialPort}: connect (0x7F), read the product id, erase the whole flash, write the
 * image in blocks of 256 bytes from {@link #FLASH_START}, read it back to verify it, and start
 * it. Every command goes out as its code and the code's complement; the loader answers each part
 * with ACK (0x79) or NACK (0x1F). Addresses and data blocks end with an XOR check byte.
 */
public final class BootStm32 {

	/** Where the image is written. */
	public static final int FLASH_START = 0x08000000;

	static final int ACK = 0x79;
	static final int NACK = 0x1F;
	private static final int CMD_INIT = 0x7F;
	private static final int CMD_GET_ID = 0x02;
	private static final int CMD_READ = 0x11;
	private static final int CMD_GO = 0x21;
	private static final int CMD_WRITE = 0x31;
	private static final int CMD_EXTENDED_ERASE = 0x44;
	private static final int BLOCK_SIZE = 256;
	private static final int REPLY_TIMEOUT_MS = 1000;
	/** A mass erase of a large flash takes tens of seconds. */
	private static final int ERASE_TIMEOUT_MS = 40000;
	/** How long the loader needs after the reset before it takes the first byte. */
	private static final int STARTUP_MILLIS = 100;

	/**
	 * A command of the programming. It may go once the loader is ready for it, and is done once
	 * the loader accepted it; it is sent only once.
	 */
	static final class Operation {
		private final BslCommand command;
		private final long readyAt;
		private boolean executed = false;
		private boolean result = false;

		Operation(BslCommand command, long delayMillis) {
			this.command = command;
			this.readyAt = System.currentTimeMillis() + delayMillis;
		}

		boolean isReady() {
			return System.currentTimeMillis() >= readyAt;
		}

		boolean isDone() {
			return command.isDone();
		}

		/** Sends the command and checks the answer, the first time; then returns that result. */
		boolean execute() {
			if (!executed) {
				executed = true;
				result = command.execute();
			}
			return result;
		}
	}

	/** The command under way; the conditions wait on it. */
	volatile Operation operation;

	/** The stage reached, and its progress in percent. */
	public volatile BootStage stage = BootStage.NONE;
	public volatile int progress = 0;
	/** The product id the loader reported. */
	public int productId = -1;

	private final BootSerialPort port;
	private final DebugLogger logger = new DebugLogger(getClass().getSimpleName(), true);
	private SerialPortInputStream input;
	private OutputStream output;
	/** Why the last command failed. */
	private String failure = "";

	public BootStm32(BootSerialPort port) {
		this.port = port;
	}

	/**
	 * Programs the image of a file through the serial port named.
	 *
	 * @throws IOException when the file can't be read, or the loader fails or doesn't answer
	 *             (the message tells which command)
	 * @throws SerialPortException when the port can't be opened
	 */
	public void program(String portName, int baudRate, String firmwareFile) throws IOException, SerialPortException {
		byte[] image = Files.readAllBytes(Paths.get(firmwareFile));
		port.open(portName, baudRate);
		try {
			input = (SerialPortInputStream) port.getInputStream();
			output = port.getOutputStream();
			port.enterBslMode();

			setStage(BootStage.CONNECT, BootStage.CONNECT.progress);
			run(new BslCommand(CMD_INIT, "Connect", new InitHandler()), STARTUP_MILLIS, REPLY_TIMEOUT_MS);
			run(new BslCommand(CMD_GET_ID, "Get ID", new GetIdHandler()), 0, REPLY_TIMEOUT_MS);
			logger.log("Product id 0x" + Integer.toHexString(productId));

			setStage(BootStage.ERASE_ALL, BootStage.ERASE_ALL.progress);
			run(new BslCommand(CMD_EXTENDED_ERASE, "Mass erase", new EraseHandler()), 0, ERASE_TIMEOUT_MS);

			setStage(BootStage.WRITE, BootStage.ERASE_ALL.progress);
			for (int offset = 0; offset < image.length; offset += BLOCK_SIZE) {
				int length = Math.min(BLOCK_SIZE, image.length - offset);
				byte[] block = new byte[length];
				System.arraycopy(image, offset, block, 0, length);
				run(new BslCommand(CMD_WRITE, "Write 0x" + Integer.toHexString(FLASH_START + offset),
						new WriteHandler(FLASH_START + offset, block)), 0, REPLY_TIMEOUT_MS);
				progress = BootStage.ERASE_ALL.progress + (80 - BootStage.ERASE_ALL.progress) * (offset + length) / image.length;
			}

			setStage(BootStage.VERIFYING, 80);
			for (int offset = 0; offset < image.length; offset += BLOCK_SIZE) {
				int length = Math.min(BLOCK_SIZE, image.length - offset);
				byte[] expected = new byte[length];
				System.arraycopy(image, offset, expected, 0, length);
				run(new BslCommand(CMD_READ, "Verify 0x" + Integer.toHexString(FLASH_START + offset),
						new VerifyHandler(FLASH_START + offset, expected)), 0, REPLY_TIMEOUT_MS);
				progress = 80 + 20 * (offset + length) / image.length;
			}

			run(new BslCommand(CMD_GO, "Go", new GoHandler(FLASH_START)), 0, REPLY_TIMEOUT_MS);
			progress = 100;
			logger.log("Programmed " + image.length + " bytes");
		} finally {
			port.exitBslMode();
			port.close();
		}
	}

	private void setStage(BootStage stage, int progress) {
		this.stage = stage;
		this.progress = progress;
		logger.log(stage.name() + (stage.message.isEmpty() ? "" : " (" + stage.message + ")"));
	}

	/**
	 * Sends a command once the loader is ready for it and waits until it is done.
	 *
	 * @throws IOException naming the command when the loader refused it or did not answer
	 */
	private void run(BslCommand command, long delayMillis, int timeoutMillis) throws IOException {
		failure = "";
		operation = new Operation(command, delayMillis);
		// Waiting for the ready condition runs the command; a refusal is known at once.
		if (!waitFor(new ReadyCondition(this), delayMillis + timeoutMillis) || !operation.execute()
				|| !waitFor(new CompletionCondition(this), timeoutMillis)) {
			throw new IOException(command.getName() + " failed" + (failure.isEmpty() ? "" : ": " + failure));
		}
	}

	/** Polls the condition until it is met or the time is up. */
	private static boolean waitFor(WaitCondition condition, long timeoutMillis) {
		long end = System.currentTimeMillis() + timeoutMillis;
		while (!condition.isMet()) {
			if (System.currentTimeMillis() >= end) {
				return false;
			}
			try {
				Thread.sleep(1);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return false;
			}
		}
		return true;
	}

	// ------------------------------------------------------------------ wire helpers

	private void send(int... bytes) {
		byte[] out = new byte[bytes.length];
		for (int i = 0; i < bytes.length; i++) {
			out[i] = (byte) bytes[i];
		}
		send(out);
	}

	private void send(byte[] out) {
		try {
			output.write(out);
			output.flush();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** Sends a command code and its complement. */
	private void sendCode(BslCommand cmd) {
		send(cmd.getCode() & 0xFF, ~cmd.getCode() & 0xFF);
	}

	/** Sends an address, most significant byte first, and its XOR. */
	private void sendAddress(int address) {
		int b3 = (address >> 24) & 0xFF;
		int b2 = (address >> 16) & 0xFF;
		int b1 = (address >> 8) & 0xFF;
		int b0 = address & 0xFF;
		send(b3, b2, b1, b0, b3 ^ b2 ^ b1 ^ b0);
	}

	/** Reads the loader's ACK of a command code, sends the address and reads the ACK of that. */
	private boolean addressAccepted(int address) {
		if (!expectAck(REPLY_TIMEOUT_MS)) {
			return false;
		}
		sendAddress(address);
		return expectAck(REPLY_TIMEOUT_MS);
	}

	/**
	 * Reads the loader's answer to one part of a command.
	 *
	 * @return whether it was ACK; a NACK, another byte or no answer are noted as the failure
	 */
	private boolean expectAck(int timeoutMillis) {
		try {
			int reply = input.readUnsignedByte(timeoutMillis);
			if (reply == ACK) {
				return true;
			}
			failure = reply == NACK ? "NACK" : "unexpected answer 0x" + Integer.toHexString(reply);
		} catch (UncheckedIOException e) {
			if (!(e.getCause() instanceof InterruptedIOException)) {
				throw e;
			}
			failure = "no answer within " + timeoutMillis + " ms";
		}
		return false;
	}

	private int readByte() {
		return input.readUnsignedByte(REPLY_TIMEOUT_MS);
	}

	// ------------------------------------------------------------------ command handlers

	/** Base of the handlers: the answer is read in checkResult, which marks the command done. */
	private abstract class Handler implements CommandHandler {
		BslCommand command;

		@Override
		public final void process(BslCommand cmd) {
			command = cmd;
			send(cmd);
		}

		@Override
		public final boolean checkResult() {
			boolean ok;
			try {
				ok = receive();
			} catch (UncheckedIOException e) {
				if (!(e.getCause() instanceof InterruptedIOException)) {
					throw e;
				}
				failure = "answer cut short";
				ok = false;
			}
			if (ok) {
				command.markDone();
			}
			return ok;
		}

		/** Sends the command code and its complement; the connect command overrides this. */
		void send(BslCommand cmd) {
			sendCode(cmd);
		}

		abstract boolean receive();
	}

	private final class InitHandler extends Handler {
		@Override
		void send(BslCommand cmd) {
			BootStm32.this.send(cmd.getCode() & 0xFF);
		}

		@Override
		boolean receive() {
			return expectAck(REPLY_TIMEOUT_MS);
		}
	}

	private final class GetIdHandler extends Handler {
		@Override
		boolean receive() {
			if (!expectAck(REPLY_TIMEOUT_MS)) {
				return false;
			}
			int count = readByte() + 1;
			int id = 0;
			for (int i = 0; i < count; i++) {
				id = (id << 8) | readByte();
			}
			productId = id;
			return expectAck(REPLY_TIMEOUT_MS);
		}
	}

	private final class EraseHandler extends Handler {
		@Override
		boolean receive() {
			if (!expectAck(REPLY_TIMEOUT_MS)) {
				return false;
			}
			// 0xFFFF asks for a mass erase; its check byte is 0x00.
			BootStm32.this.send(0xFF, 0xFF, 0x00);
			return expectAck(ERASE_TIMEOUT_MS);
		}
	}

	private final class WriteHandler extends Handler {
		private final int address;
		private final byte[] block;

		WriteHandler(int address, byte[] block) {
			this.address = address;
			this.block = block;
		}

		@Override
		boolean receive() {
			if (!addressAccepted(address)) {
				return false;
			}
			byte[] out = new byte[block.length + 2];
			out[0] = (byte) (block.length - 1);
			int check = block.length - 1;
			for (int i = 0; i < block.length; i++) {
				out[i + 1] = block[i];
				check ^= block[i] & 0xFF;
			}
			out[out.length - 1] = (byte) check;
			BootStm32.this.send(out);
			return expectAck(REPLY_TIMEOUT_MS);
		}
	}

	private final class VerifyHandler extends Handler {
		private final int address;
		private final byte[] expected;

		VerifyHandler(int address, byte[] expected) {
			this.address = address;
			this.expected = expected;
		}

		@Override
		boolean receive() {
			if (!addressAccepted(address)) {
				return false;
			}
			int n = expected.length - 1;
			BootStm32.this.send(n, ~n & 0xFF);
			if (!expectAck(REPLY_TIMEOUT_MS)) {
				return false;
			}
			boolean same = true;
			for (int i = 0; i < expected.length; i++) {
				int b = readByte();
				if (b != (expected[i] & 0xFF) && same) {
					same = false;
					failure = "byte at 0x" + Integer.toHexString(address + i) + " reads 0x" + Integer.toHexString(b);
				}
			}
			return same;
		}
	}

	private final class GoHandler extends Handler {
		private final int address;

		GoHandler(int address) {
			this.address = address;
		}

		@Override
		boolean receive() {
			return addressAccepted(address);
		}
	}

	/**
	 * Programs a firmware image: arguments are the serial port, the binary image and optionally
	 * the baud rate (115200).
	 */
	public static void main(String[] args) throws Exception {
		if (args.length < 2) {
			System.err.println("usage: BootStm32 <serial port> <firmware.bin> [baud rate]");
			System.exit(2);
		}
		int baudRate = args.length > 2 ? Integer.parseInt(args[2]) : 115200;
		BootStm32 boot = new BootStm32(new BootSerialPort());
		try {
			boot.program(args[0], baudRate, args[1]);
			System.out.println("Firmware programmed");
		} catch (IOException e) {
			System.err.println("Programming failed: " + e.getMessage());
			System.exit(1);
		}
	}
}
