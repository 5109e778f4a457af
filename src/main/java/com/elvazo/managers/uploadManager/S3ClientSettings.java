package com.elvazo.managers.uploadManager;

import com.amazonaws.client.builder.AwsClientBuilder.EndpointConfiguration;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3ClientBuilder;

/**
 * Where the S3 clients of the upload and download managers connect. By default they reach AWS in
 * the region given; the system property {@value #ENDPOINT_PROPERTY} (e.g.
 * {@code http://127.0.0.1:9000}) points them at another S3 service instead, addressed path-style
 * (bucket in the path), as a local S3 server needs.
 */
public final class S3ClientSettings {

	/** System property naming the S3 endpoint to use instead of AWS. */
	public static final String ENDPOINT_PROPERTY = "s3.endpoint";

	private S3ClientSettings() {
	}

	/**
	 * Points the builder at the endpoint of {@value #ENDPOINT_PROPERTY} when it is set, else at
	 * AWS in the region.
	 */
	public static AmazonS3ClientBuilder apply(AmazonS3ClientBuilder builder, Regions region) {
		String endpoint = System.getProperty(ENDPOINT_PROPERTY);
		if (endpoint == null || endpoint.trim().isEmpty()) {
			return builder.withRegion(region);
		}
		return builder.withEndpointConfiguration(new EndpointConfiguration(endpoint.trim(), region.getName()))
				.withPathStyleAccessEnabled(Boolean.TRUE);
	}
}
