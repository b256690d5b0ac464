/*
 * Draws an animated water strip with a GLSL shader that samples the water texture at a vertical
 * offset made from a moving sine wave and a displacement texture. create loads both textures
 * through GameServicesProxy.openStorage, compiles the shader and builds a quad in the bottom part
 * of clip space. render advances the wave time by speed and delta, then draws the quad. dispose
 * frees the textures, shader and mesh and clears them, so render needs create to have run and
 * dispose not yet.
 */
package com.zensalix.supermaxadventure.stage;

import com.badlogic.gdx.math.Matrix4;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import unnamed.GameServicesProxy;

public class WaterSurface {
    /**
     * Multiplies each position by u_worldView, which stays the identity matrix, so quad
     * coordinates act directly as clip coordinates.
     */
    String vertexShaderSource = "" + "attribute vec4 a_position;    \n"
            + "attribute vec2 a_texCoord0;\n" + "uniform mat4 u_worldView;\n"
            + "varying vec4 v_color;" + "varying vec2 v_texCoords;"
            + "void main()                  \n"
            + "{                            \n"
            + "   v_color = vec4(1, 1, 1, 1); \n"
            + "   v_texCoords = a_texCoord0; \n"
            + "   gl_Position =  u_worldView * a_position;  \n"
            + "}                            \n";
    /**
     * The sample row is t = y + 0.1 * displacement.y - 0.15 + 0.04 * sin(60x + timedelta), with
     * the displacement texture stretched six times; at x 0, timedelta 0 and zero displacement, t =
     * y - 0.15.
     */
    String fragmentShaderSource = ""
            + "#ifdef GL_ES\n"
            + "precision mediump float;\n"
            + "#endif\n"
            + "varying vec4 v_color;\n"
            + "varying vec2 v_texCoords;\n"
            + "uniform sampler2D u_texture;\n"
            + "uniform sampler2D u_texture2;\n"
            + "uniform float timedelta;\n"
            + "void main()                                  \n"
            + "{                                            \n"
            + "  vec2 displacement = texture2D(u_texture2, v_texCoords/6.0).xy;\n"
            + "  float t=v_texCoords.y +displacement.y*0.1 - 0.15 + (sin(v_texCoords.x * 60.0+timedelta) * 0.04); \n"
            + "  gl_FragColor = v_color * texture2D(u_texture, vec2(v_texCoords.x,t));\n"
            + "}";

    ShaderProgram shaderProgram;
    Mesh quadMesh;
    Matrix4 worldViewMatrix;
    private Texture waterImage;
    private Texture displacementTexture;
    private float textureHeight;
    private String texturePath;
    /**
     * Wave clock, put back to 1 by render once it exceeds 15.
     */
    float time;

    public WaterSurface(String waterTexture, float heightPortion) {
        create(waterTexture, heightPortion);
    }

    public void create(String waterTexture, float heightPortion) {
        GameServicesProxy services = GameServicesProxy.getInstance();

        this.waterImage = new Texture(services.openStorage(
                waterTexture));
        this.waterImage.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        this.displacementTexture = new Texture(services.openStorage(
                "theme/water/WaterDisplacement.png"));

        this.displacementTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        this.texturePath = waterTexture;
        this.textureHeight = heightPortion;

        // A static setting that affects every ShaderProgram; with it off, setting a uniform the
        // GLSL compiler removed does not throw.
        ShaderProgram.pedantic = false;
        this.shaderProgram = new ShaderProgram(
                vertexShaderSource, fragmentShaderSource);
        this.worldViewMatrix = new Matrix4();

        // The quad spans x -1..1 and y -1..-heightPortion, so heightPortion 0.5 covers the bottom
        // quarter of the screen.
        this.quadMesh = createQuad(-1f, -1f, 1f, -1f, 1f, -heightPortion, -1f,
                -heightPortion);

        this.waterImage.bind(1);
        this.displacementTexture.bind(0);

        this.time = 1;

    }

    public void dispose() {
        this.waterImage.dispose();
        this.displacementTexture.dispose();
        this.shaderProgram.dispose();
        this.quadMesh.dispose();

        this.waterImage = null;
        this.displacementTexture = null;
        this.shaderProgram = null;
        this.quadMesh = null;
    }

    public void render(float speed, float delta) {
        if (this.time > 15) {
            this.time = 1;
        }
        
        if (speed >= 0) {
        	// A positive speed speeds the clock up, e.g. speed 2 with delta 0.1 adds 0.18; a
        	// negative speed runs it backwards, e.g. speed -1 gives a rate of -1.4.
        	this.time += delta * (1 + speed * 0.4f);
        } else {
        	this.time += delta * (-1 + speed * 0.4f);
        }
 
        // Converts to radians; time 1.25 gives 2.5π, which drops to 0.5π, the same sine value.
        float phase = this.time * (float)Math.PI * 2.0f;
        if (phase > (float)Math.PI * 2.0f) {
        	phase = phase - (float)Math.PI * 2.0f;
        }

        // GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA
        Gdx.gl20.glBlendFunc(770,
                771);
        // GL_BLEND
        Gdx.gl20.glEnable(3042);

        // GL_TEXTURE_2D
        Gdx.gl.glEnable(3553);

        // Rebound on every frame, because other drawing may have changed the texture units; the
        // units must match the u_texture and u_texture2 values below.
        this.waterImage.bind(1);
        this.displacementTexture.bind(0);

        shaderProgram.begin();
        shaderProgram.setUniformMatrix("u_worldView", worldViewMatrix);
        shaderProgram.setUniformi("u_texture", 1);
        shaderProgram.setUniformi("u_texture2", 0);
        // Passing the negated phase moves the wave toward larger texture x as time grows.
        shaderProgram.setUniformf("timedelta", -phase);
        // GL_TRIANGLE_FAN
        quadMesh.render(shaderProgram, 6);
        shaderProgram.end();
    }

    public Mesh createQuad(float x1, float y1, float x2,
                                float y2, float x3, float y3, float x4, float y4) {
        // Four vertices of five floats each: x, y, z, u, v.
        float[] verts = new float[20];
        int i = 0;

        verts[i++] = x1; // X1
        verts[i++] = y1; // Y1
        verts[i++] = 0; // Z1
        // U is mirrored, 1 on the first (left) vertex and 0 on the right, while V is 1 along the
        // bottom edge and 0 along the top.
        verts[i++] = 1f; // U1
        verts[i++] = 1f; // V1

        verts[i++] = x2; // X2
        verts[i++] = y2; // Y2
        verts[i++] = 0; // Z2
        verts[i++] = 0f; // U2
        verts[i++] = 1f; // V2

        verts[i++] = x3; // X3
        verts[i++] = y3; // Y3
        verts[i++] = 0; // Z3
        verts[i++] = 0f; // U3
        verts[i++] = 0f; // V3

        verts[i++] = x4; // X4
        verts[i++] = y4; // Y4
        verts[i++] = 0; // Z4
        verts[i++] = 1f; // U4
        verts[i++] = 0f; // V4

        // usage 1: position, usage 16: texture coordinates
        Mesh tmpMesh = new Mesh(true, 4, 0, new VertexAttribute(
                1, 3, "a_position"),
                new VertexAttribute(16, 2,
                        "a_texCoord0"));

        tmpMesh.setVertices(verts);

        return tmpMesh;
    }
}
