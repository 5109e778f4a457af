/*
 * Programs a 1000-byte image through the bootloader driver over a pseudo-terminal pair whose
 * device end runs the emulated loader. It then reads the loader's flash back and checks the
 * product id, the start address and the final progress. The second case leaves the device end
 * silent, so the connect fails.
 */
package com.elvazo.bsl.bootstm32;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.bsl.PtyPair;
import stubs.bsl.Stm32Bootloader;

/**
 * STM32 programming through {@link BootSerialPort} against the emulated USART bootloader, over a
 * socat pseudo-terminal pair.
 */
class BootStm32Test {

	@TempDir
	Path dir;

	@Test
	void programsVerifiesAndStartsTheImage() throws Exception {
		byte[] image = new byte[1000];
		for (int i = 0; i < image.length; i++) {
			// 13 is odd, so i × 13 + 5 takes every byte value once per 256 bytes, and a shifted or
			// dropped byte shows in the comparison.
			image[i] = (byte) (i * 13 + 5);
		}
		Path file = Files.write(dir.resolve("fw.bin"), image);
		// Try-with-resources closes the loader before the pair, in reverse order of opening.
		try (PtyPair pair = new PtyPair(dir.resolve("tty").toString());
				Stm32Bootloader device = new Stm32Bootloader(pair.devicePort)) {
			BootStm32 boot = new BootStm32(new BootSerialPort());
			boot.program(pair.hostPort, 115200, file.toString());
			assertArrayEquals(image, device.read(BootStm32.FLASH_START, image.length));
			assertEquals(Stm32Bootloader.PRODUCT_ID, boot.productId);
			// After programming, the driver starts the image at the start of flash.
			assertEquals(BootStm32.FLASH_START, device.startedAt);
			assertEquals(100, boot.progress);
		}
	}

	@Test
	void silentLoaderFailsTheConnect() throws Exception {
		Path file = Files.write(dir.resolve("fw.bin"), new byte[16]);
		// Nothing listens on the device end, so the loader's greeting is never answered.
		try (PtyPair pair = new PtyPair(dir.resolve("tty").toString())) {
			BootStm32 boot = new BootStm32(new BootSerialPort());
			IOException e = assertThrows(IOException.class, () -> boot.program(pair.hostPort, 115200, file.toString()));
			assertTrue(e.getMessage().startsWith("Connect failed: no answer"), e.getMessage());
		}
	}
}
