package com.elvazo.video;

/**
 * Entry added to a processor's pending queue when the processor
 * is attached to a pipeline.
 */
final class PipelineLink implements FilterMarker {
	/**
	 * Records the pipeline the processor was added to.
	 */
	private VideoPipeline pipeline;

	PipelineLink(VideoPipeline pipeline) {
		this.pipeline = pipeline;
	}
}
