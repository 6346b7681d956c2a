/*
 * Native part of the engine: 4x4 matrices of 16 floats in OpenGL's column-major order (element
 * at row r, column c is m[c * 4 + r]), float math, and the particle batch writers. Every buffer
 * is a direct buffer of native-order floats or bytes.
 */
#include <jni.h>
#include <math.h>
#include <string.h>

#define DEG2RAD 0.017453292519943295f

static float *floats(JNIEnv *env, jobject buffer)
{
	return (float *) (*env)->GetDirectBufferAddress(env, buffer);
}

/* dst = dst * src */
static void multiply(float *dst, const float *src)
{
	float r[16];
	int row, col, k;
	for (col = 0; col < 4; col++)
		for (row = 0; row < 4; row++) {
			float sum = 0;
			for (k = 0; k < 4; k++)
				sum += dst[k * 4 + row] * src[col * 4 + k];
			r[col * 4 + row] = sum;
		}
	memcpy(dst, r, sizeof(r));
}

static void identity(float *m)
{
	memset(m, 0, 16 * sizeof(float));
	m[0] = m[5] = m[10] = m[15] = 1;
}

/* ---- com.privalor.basket.math.Matrix ---- */

JNIEXPORT void JNICALL Java_com_privalor_basket_math_Matrix_nativeClassInit(JNIEnv *env, jclass cls)
{
}

JNIEXPORT void JNICALL Java_com_privalor_basket_math_Matrix_nativeCopy(JNIEnv *env, jclass cls, jobject dst, jobject src)
{
	memcpy(floats(env, dst), floats(env, src), 16 * sizeof(float));
}

JNIEXPORT void JNICALL Java_com_privalor_basket_math_Matrix_nativeMultiWith(JNIEnv *env, jclass cls, jobject dst, jobject src)
{
	multiply(floats(env, dst), floats(env, src));
}

JNIEXPORT void JNICALL Java_com_privalor_basket_math_Matrix_nativeLoadIdentity(JNIEnv *env, jclass cls, jobject dst)
{
	identity(floats(env, dst));
}

/* The push operations multiply the matrix on the right, so they act before the current transform
 * on a vertex: translate, rotate, scale pushed in that order scale first. */
JNIEXPORT void JNICALL Java_com_privalor_basket_math_Matrix_nativePushTranslate2D(JNIEnv *env, jclass cls, jobject dst, jfloat x, jfloat y)
{
	float *m = floats(env, dst);
	int row;
	for (row = 0; row < 4; row++)
		m[12 + row] += m[row] * x + m[4 + row] * y;
}

/* angle in degrees, counter-clockwise when y points up */
JNIEXPORT void JNICALL Java_com_privalor_basket_math_Matrix_nativePushRotation2D(JNIEnv *env, jclass cls, jobject dst, jfloat angle)
{
	float *m = floats(env, dst);
	float c = cosf(angle * DEG2RAD), s = sinf(angle * DEG2RAD);
	int row;
	for (row = 0; row < 4; row++) {
		float x = m[row], y = m[4 + row];
		m[row] = x * c + y * s;
		m[4 + row] = y * c - x * s;
	}
}

JNIEXPORT void JNICALL Java_com_privalor_basket_math_Matrix_nativePushScale2D(JNIEnv *env, jclass cls, jobject dst, jfloat x, jfloat y)
{
	float *m = floats(env, dst);
	int row;
	for (row = 0; row < 4; row++) {
		m[row] *= x;
		m[4 + row] *= y;
	}
}

/* glOrtho with near -1 and far 1 */
JNIEXPORT void JNICALL Java_com_privalor_basket_math_Matrix_nativeLoadOrtho2D(JNIEnv *env, jclass cls, jobject dst, jfloat left, jfloat right, jfloat bottom, jfloat top)
{
	float *m = floats(env, dst);
	identity(m);
	m[0] = 2 / (right - left);
	m[5] = 2 / (top - bottom);
	m[10] = -1;
	m[12] = -(right + left) / (right - left);
	m[13] = -(top + bottom) / (top - bottom);
}

/* Rotation of the unit quaternion with scalar part w and vector part (x, y, z). Quaternion
 * passes its scalar part first. */
JNIEXPORT void JNICALL Java_com_privalor_basket_math_Matrix_nativeWriteMatrixFromQuaternion(JNIEnv *env, jobject thiz, jobject mat, jfloat w, jfloat x, jfloat y, jfloat z)
{
	float *m = floats(env, mat);
	identity(m);
	m[0] = 1 - 2 * (y * y + z * z);
	m[1] = 2 * (x * y + w * z);
	m[2] = 2 * (x * z - w * y);
	m[4] = 2 * (x * y - w * z);
	m[5] = 1 - 2 * (x * x + z * z);
	m[6] = 2 * (y * z + w * x);
	m[8] = 2 * (x * z + w * y);
	m[9] = 2 * (y * z - w * x);
	m[10] = 1 - 2 * (x * x + y * y);
}

/* ---- com.privalor.basket.math.MathUtil ---- */

JNIEXPORT jfloat JNICALL Java_com_privalor_basket_math_MathUtil_sin(JNIEnv *env, jclass cls, jfloat v) { return sinf(v); }
JNIEXPORT jfloat JNICALL Java_com_privalor_basket_math_MathUtil_cos(JNIEnv *env, jclass cls, jfloat v) { return cosf(v); }
JNIEXPORT jfloat JNICALL Java_com_privalor_basket_math_MathUtil_sqrt(JNIEnv *env, jclass cls, jfloat v) { return sqrtf(v); }
JNIEXPORT jfloat JNICALL Java_com_privalor_basket_math_MathUtil_tan(JNIEnv *env, jclass cls, jfloat v) { return tanf(v); }
JNIEXPORT jfloat JNICALL Java_com_privalor_basket_math_MathUtil_atan(JNIEnv *env, jclass cls, jfloat v) { return atanf(v); }
JNIEXPORT jfloat JNICALL Java_com_privalor_basket_math_MathUtil_atan2(JNIEnv *env, jclass cls, jfloat a, jfloat b) { return atan2f(a, b); }
JNIEXPORT jfloat JNICALL Java_com_privalor_basket_math_MathUtil_asin(JNIEnv *env, jclass cls, jfloat v) { return asinf(v); }
JNIEXPORT jfloat JNICALL Java_com_privalor_basket_math_MathUtil_acos(JNIEnv *env, jclass cls, jfloat v) { return acosf(v); }

/* ---- com.privalor.basket.particle.StaticImageParticle ---- */

JNIEXPORT void JNICALL Java_com_privalor_basket_particle_StaticImageParticle_nativeClassInit(JNIEnv *env, jclass cls)
{
}

/* The sprite's colour on each of its 4 vertices. */
JNIEXPORT void JNICALL Java_com_privalor_basket_particle_StaticImageParticle_nativeWriteColorBuffer(JNIEnv *env, jclass cls, jobject buffer, jint id, jfloat r, jfloat g, jfloat b, jfloat a)
{
	float *c = floats(env, buffer) + id * 16;
	int i;
	for (i = 0; i < 4; i++, c += 4) {
		c[0] = r;
		c[1] = g;
		c[2] = b;
		c[3] = a;
	}
}

/* Quad i is 4i, 4i, 4i+1, 4i+2, 4i+3, 4i+3: the repeated first and last vertices make degenerate
 * triangles that join the quads into one strip. */
JNIEXPORT void JNICALL Java_com_privalor_basket_particle_StaticImageParticle_nativeWriteIndexBuffer(JNIEnv *env, jclass cls, jobject buffer, jint count)
{
	unsigned char *idx = (unsigned char *) (*env)->GetDirectBufferAddress(env, buffer);
	int i;
	for (i = 0; i < count; i++, idx += 6) {
		idx[0] = idx[1] = (unsigned char) (i * 4);
		idx[2] = (unsigned char) (i * 4 + 1);
		idx[3] = (unsigned char) (i * 4 + 2);
		idx[4] = idx[5] = (unsigned char) (i * 4 + 3);
	}
}

/* Each quad spans the image part of the texture, in the vertex order below. */
JNIEXPORT void JNICALL Java_com_privalor_basket_particle_StaticImageParticle_nativeWriteTexcoordBuffer(JNIEnv *env, jclass cls, jobject buffer, jint count, jfloat wp, jfloat hp)
{
	float *t = floats(env, buffer);
	int i;
	for (i = 0; i < count; i++, t += 8) {
		t[0] = 0;  t[1] = 0;
		t[2] = 0;  t[3] = hp;
		t[4] = wp; t[5] = 0;
		t[6] = wp; t[7] = hp;
	}
}

/* Quad of half-size rx, ry turned by angle degrees about its centre (x, y), as ImageSprite's:
 * bottom-left, top-left, bottom-right, top-right. */
JNIEXPORT void JNICALL Java_com_privalor_basket_particle_StaticImageParticle_nativeWriteVertexBuffer(JNIEnv *env, jclass cls, jobject buffer, jint id, jfloat x, jfloat y, jfloat rx, jfloat ry, jfloat angle)
{
	static const float corners[8] = { -1, -1, -1, 1, 1, -1, 1, 1 };
	float *v = floats(env, buffer) + id * 8;
	float c = cosf(angle * DEG2RAD), s = sinf(angle * DEG2RAD);
	int i;
	for (i = 0; i < 4; i++) {
		float cx = corners[i * 2] * rx, cy = corners[i * 2 + 1] * ry;
		v[i * 2] = x + cx * c - cy * s;
		v[i * 2 + 1] = y + cx * s + cy * c;
	}
}
