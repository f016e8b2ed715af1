package com.zenverio.tahiti.util;

public class MidiProtocolUtils {

    public static final int TONE_A0 = 21;
    public static final int TONE_C2 = 36;
    public static final int TONE_C7 = 96;
    public static final int TONE_C8 = 108;

    private static final byte[] head = {};
    private static final byte[] end = {(byte) 0xf7};

    private static byte[] concatenateArrays(final byte[] a, final byte[] b) {
        byte[] c = new byte[a.length + b.length];
        System.arraycopy(a, 0, c, 0, a.length);
        System.arraycopy(b, 0, c, a.length, b.length);
        return c;
    }

    /**
     * @param command  Hex
     * @param subCommand Hex
     * @param data    Hex
     * @return SysEx instruction
     */
    public static byte[] combineMidiSystemExclusiveInstruction(byte command, byte subCommand, byte[] data) {
        byte[] commands = {command, subCommand};
        byte[] instructions = concatenateArrays(head, commands);
        instructions = concatenateArrays(instructions, data);
        return concatenateArrays(instructions, end);
    }

    /**
     * @param value 00->静音 01->正常
     * @return 琴键静音/解除静音
     */
    public static byte[] combineEnableKeyboardSilentModeInstruction(byte value) {
        return combineMidiSystemExclusiveInstruction((byte) 0x17, (byte) 0x00, new byte[]{value});
    }

    /**
     * @param data 每个字节的值代表每一层音色是否工作
     * @return 音色层 到底是开/关
     */
    public static byte[] combineToneSettingsInstruction(byte[] data) {
        return combineMidiSystemExclusiveInstruction((byte) 0x6, (byte) 0x0, data);
    }

    /**
     * @param handType 00->右手主音色层 01->右手副音色层 02->左手音色层
     * @return 音色选择
     */
    public static byte[] combineToneSelectInstruction(byte handType, byte bankMsb, byte bakLsb, byte prog) {
        byte[] data = {handType, bankMsb, bakLsb, prog};
        return combineMidiSystemExclusiveInstruction((byte) 0x6, (byte) 0x1, data);
    }

    /**
     * @param type 00-->合唱1  01-->合唱2  02-->合唱3  03-->合唱4 04-->合唱5
     * @return 合唱类型设置
     */
    public static byte[] combineChorusTypeSettingInstruction(byte type) {
        return combineMidiSystemExclusiveInstruction((byte) 0x7, (byte) 0x1, new byte[]{type});
    }

    /**
     * @param value 合唱深度0~127
     * @return 合唱深度设置
     */
    public static byte[] combineChorusDepthSettingInstruction(byte value) {
        return combineMidiSystemExclusiveInstruction((byte) 0x7, (byte) 0x2, new byte[]{value});
    }

    /**
     * @param type 00-->混响1  01-->混响2  02-->混响3  03-->混响4
     * @return 混响类型设置
     */
    public static byte[] combineReverberationTypeSettingInstruction(byte type) {
        return combineMidiSystemExclusiveInstruction((byte) 0x7, (byte) 0x3, new byte[]{type});
    }

    /**
     * @param value 混响深度0~127
     * @return 混响深度设置
     */
    public static byte[] combineReverberationDepthSettingInstruction(byte value) {
        return combineMidiSystemExclusiveInstruction((byte) 0x7, (byte) 0x4, new byte[]{value});
    }

    /**
     * @param data 把当前音区设置为左手区 例如参数21即为从键A0开始的音区设置为左手区
     * @return 键盘分割点设置
     */
    public static byte[] combineKeyboardDividePointSettingInstruction(byte data) {
        return combineMidiSystemExclusiveInstruction((byte) 0x8, (byte) 0x0, new byte[]{data});
    }

    /**
     * @param type 00-->曲线1 01-->曲线2 02-->曲线3 03-->曲线4 04-->曲线5 05-->曲线6 06-->曲线7
     * @return 力度曲线设置
     */
    public static byte[] combineDynamicsCurveSettingInstruction(byte type) {
        return combineMidiSystemExclusiveInstruction((byte) 0x8, (byte) 0x1, new byte[]{type});
    }

    /**
     * @param value 00->只支持固定力度 01->支持力度响应
     * @return 使能/失能力度响应
     */
    public static byte[] combineEnableDynamicsResponseInstruction(byte value) {
        return combineMidiSystemExclusiveInstruction((byte) 0x8, (byte) 0x2, new byte[]{value});
    }

    /**
     * @param value 固定力度值
     * @return 力度常数设置
     */
    public static byte[] combineDynamicsConstantValueSettingInstruction(byte value) {
        return combineMidiSystemExclusiveInstruction((byte) 0x8, (byte) 0x3, new byte[]{value});
    }

    /**
     * @param value 01:音效处理使能  00:音效处理失能
     * @return 音效处理设置：合唱、混响，是否应用于键盘的声音
     */
    public static byte[] combineEnableSoundEffectSettingInstruction(byte value) {
        return combineMidiSystemExclusiveInstruction((byte) 0x7, (byte) 0x0, new byte[]{value});
    }

    /**
     * @param data 值-6至6，代表将所有键曲移整个音的数量
     * @return 移调设置
     */
    public static byte[] combineTranspositionSettingInstruction(byte data) {
        return combineMidiSystemExclusiveInstruction((byte) 0x8, (byte) 0x4, new byte[]{data});
    }

    /**
     * @param handType 00->右手主音色层 01->右手副音色层 02->左手音色层
     * @param volume 0~127
     * @return 音色层音量调节
     */
    public static byte[] combineToneLayerVolumeSettingInstruction(byte handType, byte volume) {
        return combineMidiSystemExclusiveInstruction((byte) 0x9, (byte) 0x0, new byte[]{handType, volume});
    }

    /**
     * @return 查询琴基本设置参数消息
     */
    public static byte[] combineQueryKeyboardSettingInfoInstruction() {
        return combineMidiSystemExclusiveInstruction((byte) 0x1D, (byte) 0x1, new byte[0]);
    }

    /**
     * 02为1小时 01为半小时 00为关闭
     */
    public static byte[] combineAutoShutdownTimeInstruction(byte data) {
        return combineMidiSystemExclusiveInstruction((byte) 0x15, (byte) 0x0, new byte[]{data});
    }


}
